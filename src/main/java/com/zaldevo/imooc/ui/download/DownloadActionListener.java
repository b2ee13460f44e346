/*
 * Click listener bound to one download task; a click forwards that task to the presenter's
 * callback as a task action and does nothing else.
 */
package com.zaldevo.imooc.ui.download;

import android.view.View;

import com.zaldevo.base.download.DownloadTask;

class DownloadActionListener implements View.OnClickListener {
	final DownloadPresenter presenter;
	final DownloadTask item;

	 DownloadActionListener(DownloadPresenter presenter,
			DownloadTask taskInfo) {
		this.presenter = presenter;
		this.item = taskInfo;
	}

	public void onClick(View v) {
		presenter.callback.onTaskAction(this.item);
	}
}
