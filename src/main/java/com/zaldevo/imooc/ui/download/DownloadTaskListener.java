package com.zaldevo.imooc.ui.download;

import android.os.Message;

import com.zaldevo.base.download.Task;
import com.zaldevo.base.download.TaskListener;

class DownloadTaskListener implements TaskListener {
	final DownloadResourcesActivity activity;

	 DownloadTaskListener(DownloadResourcesActivity activity) {
		this.activity = activity;
	}

	public void onFinished(Task task) {
		// A finished task is dropped from the activity list before the redraw, on the UI thread that
		// reads the list (what 0 with the task in obj).
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(0, task));
	}

	public void onError(Task task, String text) {
		this.activity.handler.sendEmptyMessage(0);
	}

	public void onRunning(Task task) {
		this.activity.handler.sendEmptyMessage(0);
	}

	public void onProgress(Task task) {
		// Progress sends what 1 with the task in obj, as the progress handler needs; completed and
		// total are cast to int.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = task;
		msg.arg1 = (int) task.getCompleted();
		msg.arg2 = (int) task.total;
		this.activity.handler.sendMessage(msg);
	}
}
