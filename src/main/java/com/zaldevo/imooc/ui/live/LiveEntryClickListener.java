/*
 * Enter-button handler that opens MCLiveHomeActivity with the activity's current liveUrl as the
 * "url" extra; LiveInfoCallback sets liveUrl when the info arrives.
 */
package com.zaldevo.imooc.ui.live;

import android.content.Intent;
import android.view.View;

class LiveEntryClickListener implements View.OnClickListener {
	final MCLiveOnLineActivity activity;
	LiveEntryClickListener(MCLiveOnLineActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent1 = new Intent(activity,
				MCLiveHomeActivity.class);
		intent1.putExtra("url", activity.liveUrl);
		activity.startActivity(intent1);
	}
}
