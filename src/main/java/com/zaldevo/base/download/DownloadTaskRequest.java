package com.zaldevo.base.download;

/**
 * A task as registered in DownloadRegistry.tasks, with the listener that hears its events.
 */
public class DownloadTaskRequest {
    private final DownloadTask task;
    private volatile TaskListener listener;

    public DownloadTaskRequest(DownloadTask task) {
        this.task = task;
    }

    public DownloadTask getTask() {
        return task;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    TaskListener getListener() {
        return listener;
    }
}
