package com.zaldevo.imooc.logic.coursedata;

import android.os.AsyncTask;

/**
 * Runs a TaskCallback: its doInBackground on the task's thread, onPostExecute and
 * onProgressUpdate on the UI thread.
 */
public class ScormParseTask extends AsyncTask<Integer, Integer, String> {
    private final TaskCallback job;

    public ScormParseTask(TaskCallback job) {
        this.job = job;
    }

    @Override
    protected String doInBackground(Integer... params) {
        return job.doInBackground(this);
    }

    @Override
    protected void onPostExecute(String result) {
        job.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (values != null && values.length > 0) {
            job.onProgressUpdate(values[0]);
        }
    }
}
