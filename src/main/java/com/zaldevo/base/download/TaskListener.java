package com.zaldevo.base.download;

/**
 * Download events, as DownloadRegistry sends them and both listeners read them: onStart = the file
 * is finished, onComplete = the download is running, onCancel = progress (completed/total),
 * onMessage = an error with its text.
 */
public interface TaskListener {
    public void onStart(Task task);
    
    public void onMessage(Task task, String text);
    
    public void onComplete(Task task);
    
    public void onCancel(Task task);
}
