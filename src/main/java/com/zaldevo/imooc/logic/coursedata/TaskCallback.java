package com.zaldevo.imooc.logic.coursedata;

/**
 * A background job run by ScormParseTask: the work runs off the UI thread, the result is delivered
 * on it.
 */
public abstract class TaskCallback {

    public abstract String doInBackground(ScormParseTask task);

    public void onPostExecute(String result) {
    }

    public void onProgressUpdate(Integer progress) {
    }
}
