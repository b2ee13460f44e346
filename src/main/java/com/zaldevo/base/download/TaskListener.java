package com.zaldevo.base.download;

/**
 * Download events, as DownloadRegistry sends them: the file is finished, an error with its text,
 * the download is running, progress (completed/total).
 */
public interface TaskListener {
    public void onFinished(Task task);
    
    public void onError(Task task, String text);
    
    public void onRunning(Task task);
    
    public void onProgress(Task task);
}
