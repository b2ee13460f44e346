/*
 * Applies download events to the visible list rows on the handler's thread. Each message carries
 * the task in obj. The task's path finds the row's progress bar, control icon and size text
 * through the tags SectionAdapter sets. The activity's matching item also gets the latest byte
 * counts, so later rebinds agree. Codes 0 to 3 match those AdapterDownloadCallback sends, and code
 * 4 only rebinds the whole list.
 */
package com.zaldevo.imooc.ui.download;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldevo.base.download.DownloadTask;
import com.zaldevo.base.download.DownloadTaskRequest;
import com.zaldevo.imooc.logic.utils.FileSizeUtils;

class ProgressHandler extends Handler {
    final DownloadSectionsActivity activity;

    ProgressHandler(DownloadSectionsActivity downloadSectionsActivity) {
        super();
        this.activity = downloadSectionsActivity;
    }

    @Override
    public void handleMessage(Message message) {
        View imageView = null;
        DownloadTask downloadTask = (DownloadTask) message.obj;
        TextView textView = null;
        ProgressBar seekBar = null;
        DownloadTask findItemById = null;
        // Views are found only while their row is on screen. Otherwise they stay null and only the
        // item's counts are updated.
        if (downloadTask != null) {
            seekBar = (ProgressBar) this.activity.listView.findViewWithTag("mSeekbar_" + downloadTask.getPath());
            imageView = this.activity.listView.findViewWithTag("download_controll_" + downloadTask.getPath());
            textView = (TextView) this.activity.listView.findViewWithTag("media_size_" + downloadTask.getPath());
            findItemById = this.activity.findItemById(downloadTask.getPath());
        }
        if (findItemById != null) {
            findItemById.completed = downloadTask.completed;
            findItemById.total = downloadTask.total;
        }
        switch (message.what) {
            case 0:
                if (imageView != null) {
                    imageView.getBackground().setLevel(2);
                    break;
                }
                break;
            case 1:
                if (seekBar != null) {
                    // The bar uses the task's percent, while the text below it uses the byte
                    // counts carried in the message.
                    seekBar.setProgress(downloadTask.getPercent());
                }
                if (textView != null) {
                    textView.setText(FileSizeUtils.formatSize(message.arg1) + "/" + FileSizeUtils.formatSize(message.arg2));
                    break;
                }
                break;
            case 2:
                if (seekBar != null) {
                    seekBar.setVisibility(View.GONE);
                }
                if (imageView != null) {
                    // After finishing, only tasks of kind code 5 keep a tappable control at level
                    // 3, as in SectionAdapter. Other kinds lose the control altogether.
                    if (downloadTask.getKind().getCode() == 5) {
                        imageView.getBackground().setLevel(3);
                        imageView.setOnClickListener(new SectionClickListener(this, downloadTask));
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
                if (textView != null) {
                    textView.setText(FileSizeUtils.formatSize(message.arg2));
                    break;
                }
                break;
            case 3:
                // An error that carries text cancels the task's request in the download manager.
                // In every error case the icon goes back to level 1, the level bindSection uses
                // for rows with no request.
                if (message.getData().getString("error") != null) {
                    System.out.println(message.getData().getString("error"));
                    this.activity.downloadManager.cancel(new DownloadTaskRequest(downloadTask));
                }
                if (imageView != null) {
                    imageView.getBackground().setLevel(1);
                    break;
                }
                break;
            case 4:
                this.activity.adapter.notifyDataSetChanged();
                break;
        }
        super.handleMessage(message);
    }
}
