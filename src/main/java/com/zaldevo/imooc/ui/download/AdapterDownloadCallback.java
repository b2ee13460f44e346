/*
 * Turns download task events into Messages sent to the activity's handler, so row updates run on
 * that handler's thread rather than on the thread that reports the event. The what codes are 0
 * running, 1 progress, 2 finished and 3 error, the same codes ProgressHandler switches on.
 * SectionAdapter attaches one instance to each bound request.
 */
package com.zaldevo.imooc.ui.download;

import android.os.Bundle;
import android.os.Message;

import com.zaldevo.base.download.Task;
import com.zaldevo.base.download.TaskListener;
import com.zaldevo.base.log.Logger;

class AdapterDownloadCallback implements TaskListener {
    final SectionAdapter adapter;

    AdapterDownloadCallback(SectionAdapter sectionAdapter) {
        this.adapter = sectionAdapter;
    }

    @Override
    public void onFinished(Task task) {
        Logger.error(DownloadSectionsActivity.TAG, "finishDownload");
        Message message = new Message();
        message.what = 2;
        message.obj = task;
        // arg1 and arg2 carry completed and total bytes for the size text. ProgressHandler shows
        // arg2 alone once the download finishes.
        message.arg1 = (int) task.getCompleted();
        message.arg2 = (int) task.total;
        this.adapter.activity.handler.sendMessage(message);
    }

    @Override
    public void onError(Task task, String str) {
        Message message = new Message();
        message.what = 3;
        message.obj = task;
        Bundle bundle = new Bundle();
        // The error text travels in the data bundle under the key error. ProgressHandler cancels
        // the request only when this string is non-null.
        bundle.putString("error", str);
        message.setData(bundle);
        this.adapter.activity.handler.sendMessage(message);
    }

    @Override
    public void onRunning(Task task) {
        Message message = new Message();
        message.what = 0;
        message.obj = task;
        this.adapter.activity.handler.sendMessage(message);
    }

    @Override
    public void onProgress(Task task) {
        Message message = new Message();
        message.what = 1;
        message.obj = task;
        message.arg1 = (int) task.getCompleted();
        message.arg2 = (int) task.total;
        this.adapter.activity.handler.sendMessage(message);
    }
}
