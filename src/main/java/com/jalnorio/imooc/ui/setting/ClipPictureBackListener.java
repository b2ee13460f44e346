/*
 * Click handler that finishes the ClipPictureActivity it was built with, closing that screen on
 * any click.
 */
package com.jalnorio.imooc.ui.setting;

import android.view.View;

class ClipPictureBackListener implements View.OnClickListener {

	final ClipPictureActivity activity;
	
	ClipPictureBackListener(ClipPictureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
