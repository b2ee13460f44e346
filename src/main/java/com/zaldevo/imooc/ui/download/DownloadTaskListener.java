package com.zaldevo.imooc.ui.download;

import android.os.Message;

import com.zaldevo.base.download.Task;
import com.zaldevo.base.download.TaskListener;

class DownloadTaskListener implements TaskListener {
	final DownloadResourcesActivity activity;

	 DownloadTaskListener(DownloadResourcesActivity activity) {
		this.activity = activity;
	}

	public void onStart(Task task) {
		// A started task is dropped from the activity list before the redraw.
		activity.tasks.remove(task);
		this.activity.handler.sendEmptyMessage(0);
	}

	public void onMessage(Task paramDownloadTask, String paramString) {
		this.activity.handler.sendEmptyMessage(0);
	}

	public void onComplete(Task paramDownloadTask) {
		this.activity.handler.sendEmptyMessage(0);
	}

	public void onCancel(Task paramDownloadTask) {
		// Cancel sends what 1 with the task in obj, as the progress handler needs; completed and
		// total are cast to int.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = paramDownloadTask;
		msg.arg1 = (int) paramDownloadTask.getCompleted();
		msg.arg2 = (int) paramDownloadTask.total;
		this.activity.handler.sendMessage(msg);
	}
}
