/*
 * Fills the live-session screen from the first LiveInfo in the result list. The result code is not
 * checked, and a null or empty list leaves the views as bindViews set them.
 */
package com.zaldevo.imooc.ui.live;

import app.plugin.res.gen.ResourceImages;

import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.LiveInfo;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.List;

class LiveInfoCallback implements DataCallback {
	final MCLiveOnLineActivity activity;
	
	LiveInfoCallback(MCLiveOnLineActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(McTestResult result, List data) {
		boolean success = data != null
				&& data.size() > 0;
		if (success) {
			LiveInfo Info = (LiveInfo) data.get(0);
			this.activity.nameView.setText(Info.getName());
			this.activity.noteView.setText(Info.getNote());
			this.activity.enterButton.setText(Info.getButtonText());
			this.activity.timeView.setText(Info.getTime());
			// Status 0 keeps the enter button disabled with the off background, and any other
			// status enables it with the on background. liveUrl is stored for
			// LiveEntryClickListener.
			this.activity.enterButton.setEnabled(Info.getStatus() != 0);
			this.activity.enterButton
					.setBackgroundResource(Info.getStatus() == 0 ? ResourceImages.live_come_in_btn_off
							: ResourceImages.live_come_in_btn_on);
			this.activity.liveUrl = Info.getUrl();

		}
	}
}
