/*
 * Carries out the confirmed deletion of the sections chosen in edit mode. Each chosen section's
 * download is removed from the download manager. Then the list, selection and title bar return to
 * normal mode and the dialog closes.
 */
package com.zaldevo.imooc.ui.download;

import android.view.View;

import app.res.StringIds;
import com.zaldevo.base.download.DownloadTask;
import com.zaldevo.base.download.DownloadTaskRequest;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.utils.FileSizeUtils;

import java.io.File;

import java.util.List;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final ConfirmDeleteRunnable parent;

    ConfirmDeleteClickListener(ConfirmDeleteRunnable confirmDeleteRunnable) {
        this.parent = confirmDeleteRunnable;
    }

    @Override
    public void onClick(View view) {
        for (DownloadTask downloadTask : (List<DownloadTask>) this.parent.activity.selectedItems) {
            // Removal is keyed by the task path, the same key the adapter uses to look up a row's
            // request.
            this.parent.activity.downloadManager.remove(downloadTask.getPath());
            // A slide section also goes with its files and its package folder.
            if (downloadTask.isAvailable()) {
                for (DownloadTaskRequest file : DownloadScheduler.files(downloadTask.getSectionId())) {
                    this.parent.activity.downloadManager.remove(file.getTask().getPath());
                }
                FileSizeUtils.deleteDir(AppConstants.DOWNLOAD_DIR + File.separator + downloadTask.getSectionId());
            }
        }
        // The adapter must drop the rows before the selection is cleared. The same list is passed
        // in, so clearing it first would leave nothing to remove.
        this.parent.activity.adapter.removeItems(this.parent.activity.selectedItems);
        this.parent.activity.selectedItems.clear();
        this.parent.activity.editMode = false;
        this.parent.activity.bottomLayout.setVisibility(View.GONE);
        this.parent.activity.titleView.setRightText(this.parent.activity.getString(StringIds.download_edit_label));
        this.parent.dialog.dismiss();
    }
}
