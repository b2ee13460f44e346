/*
 * Receives the list fragment's registered broadcasts and refreshes its list. The intent's action
 * must equal one of three known actions, and that action must also be in the fragment's stored
 * list. The reload-if-empty action refreshes only while the adapter holds no rows.
 */
package com.zaldevo.imooc.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaldevo.imooc.logic.config.AppConstants;

class RefreshBroadcastReceiver extends BroadcastReceiver {
	final MCBaseV4ListFragment fragment;
	
	RefreshBroadcastReceiver(MCBaseV4ListFragment fm) {
		fragment = fm;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Checks action by action, so each known action triggers at most one refresh per
		// broadcast.
		if (fragment.actions.contains(AppConstants.COURSE_REFRESH_ACTION)
				&& intent.getAction().equals(AppConstants.COURSE_REFRESH_ACTION)) {
			fragment.refreshView.refresh();
		} else if (fragment.actions.contains(AppConstants.COURSE_LIST_REFRESH_ACTION)
				&& intent.getAction().equals(AppConstants.COURSE_LIST_REFRESH_ACTION)) {
			fragment.refreshView.refresh();
		} else if (fragment.actions.contains(AppConstants.RELOAD_IF_EMPTY_ACTION)
				&& intent.getAction().equals(AppConstants.RELOAD_IF_EMPTY_ACTION)
				&& fragment.adapter.getData().size() == 0) {
			// only reload when nothing has been shown yet
			fragment.refreshView.refresh();
		}
	}
}
