/*
 * Broadcast receiver that ignores the intent's contents and calls the owning NoticeListFragment's
 * onHeaderRefresh with that fragment's refreshView.
 */
package com.zaldevo.imooc.ui.noticelist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收发送过来的信息
 */ 
class NoticeReceiver extends BroadcastReceiver {
	final NoticeListFragment fragment;

	NoticeReceiver(NoticeListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		fragment.onHeaderRefresh(fragment.refreshView);
	}
}
