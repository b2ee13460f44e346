package com.zaldevo.imooc.logic.coursedata;

import android.os.AsyncTask;

/**
 * Runs a TaskCallback: its doInBackground on the task's thread, onPostExecute on the UI thread.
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
}
