package com.zaldevo.base.download;

/**
 * Lifecycle callbacks for a task: start, progress text, completion and cancellation.
 */
public interface TaskListener {
    public void onStart(Task task);
    
    public void onMessage(Task task, String text);
    
    public void onComplete(Task task);
    
    public void onCancel(Task task);
}
