/*
 * Each progress or finish report from one file recomputes the section's totals over the file tasks
 * that DownloadScheduler.files returns for the section. The totals are written both to the parent
 * task in DownloadRegistry and, through the content resolver, to the matching downloadinfo row.
 * Errors and running reports change nothing.
 */
package com.zaldevo.imooc.ui.download;

import android.content.ContentValues;
import android.content.Context;

import com.zaldevo.base.download.DownloadRegistry;
import com.zaldevo.base.download.DownloadTask;
import com.zaldevo.base.download.DownloadTaskRequest;
import com.zaldevo.base.download.Task;
import com.zaldevo.base.download.TaskListener;
import com.zaldevo.imooc.logic.db.DownloadContract;

/**
 * Listens to a file of a courseware/SCORM section and keeps the section's task and its downloadinfo row (path section id +
 * "SFP") at the bytes of all its files, which the download lists show.
 */
class SectionProgressListener implements TaskListener {
    final Context context;
    final String sectionId;

    SectionProgressListener(Context context, String sectionId) {
        this.context = context;
        this.sectionId = sectionId;
    }

    @Override
    public void onFinished(Task task) {
        update();
    }

    @Override
    public void onError(Task task, String text) {
    }

    @Override
    public void onRunning(Task task) {
    }

    @Override
    public void onProgress(Task task) {
        update();
    }

    private void update() {
        // Sums are rebuilt on every call: for files of 10 MB and 30 MB with 4 MB and 6 MB done,
        // the parent gets a total of 40 MB and 10 MB completed.
        long total = 0;
        long completed = 0;
        for (DownloadTaskRequest request : DownloadScheduler.files(sectionId)) {
            total += request.getTask().getTotal();
            completed += request.getTask().getCompleted();
        }
        DownloadTaskRequest parent = (DownloadTaskRequest) DownloadRegistry.tasks.get(sectionId + "SFP");
        // The parent may be missing from the registry; the database row is updated either way.
        if (parent != null) {
            DownloadTask task = parent.getTask();
            task.mTotalBytes = total;
            task.mCurrentBytes = completed;
        }
        ContentValues values = new ContentValues();
        values.put("fileSize", total);
        values.put("downloadSize", completed);
        context.getContentResolver().update(DownloadContract.CONTENT_URI, values, "sectionId=?",
                new String[]{sectionId + "SFP"});
    }
}
