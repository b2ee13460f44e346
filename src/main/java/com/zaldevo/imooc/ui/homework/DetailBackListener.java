/*
 * Title-bar action handler for the homework detail screen; each trigger calls the activity's
 * goBack.
 */
package com.zaldevo.imooc.ui.homework;

import com.zaldevo.imooc.ui.view.TitleActionListener;

class DetailBackListener implements TitleActionListener{
	final MCHomeworkDetailActivity activity;
	
	DetailBackListener(MCHomeworkDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onTriggered() {
		this.activity.goBack();
	}
}
