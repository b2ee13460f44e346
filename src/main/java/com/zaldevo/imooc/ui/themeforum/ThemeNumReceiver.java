package com.zaldevo.imooc.ui.themeforum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A reply was posted to the topic in "id": the topic list is loaded again, so its counts follow.
 */
class ThemeNumReceiver extends BroadcastReceiver {
	final ThemeForumListActivity activity;

	ThemeNumReceiver(ThemeForumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshView.refresh();
	}
}
