package com.zaldevo.imooc.ui.download;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldevo.base.download.DownloadTask;

 class DownloadProgressHandler extends Handler {
	final DownloadResourcesActivity activity;

	 DownloadProgressHandler(DownloadResourcesActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * What 0 drops the finished task in obj, if any, from the progress list and redraws the whole
	 * list; other codes carry a task in obj and touch only the views tagged with its path.
	 */
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			this.activity.tasks.remove(msg.obj);
			this.activity.adapter.notifyDataSetChanged();
			super.handleMessage(msg);
		} else {
			DownloadTask taskInfo = (DownloadTask)msg.obj;
			// Row views are found by tag prefix plus path; any may be null when that row is not on
			// screen, so each is checked.
			ProgressBar mSeekbar = (ProgressBar) activity.listView.findViewWithTag("mSeekbar_" + taskInfo.getPath());
			TextView tv = (TextView) activity.listView.findViewWithTag("statusText_" + taskInfo.getPath());
			ImageView img = (ImageView) activity.listView.findViewWithTag("statusImg_" + taskInfo.getPath());
			switch (msg.what) {
				case 1 :
					if (activity.shouldShowProgress(taskInfo)) {
						if (mSeekbar != null) {
							mSeekbar.setVisibility(View.VISIBLE);
							mSeekbar.setProgress(taskInfo.getPercent());
						}
						if (tv != null) {
							tv.setText("开始下载……");
						}
						if (img != null) {
							img.setVisibility(View.VISIBLE);
							// Level 0 resets the status image background's drawable level.
							img.getBackground().setLevel(0);
						}

					}
					break;
				default :
					break;
			}
			super.handleMessage(msg);
		}
	}

}
