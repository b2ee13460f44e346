/*
 * Binds each row's DownloadTask, built from the server list, to the request the registry holds
 * under the same path, if there is one. The row's size, percent and state are then read from that
 * live task. The tags on the bar, text and image carry the task's path, so progress messages can
 * find a row's views without the adapter. A running download's listener is replaced on every bind.
 */
package com.zaldevo.imooc.ui.download;


import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.base.download.DownloadRegistry;
import com.zaldevo.base.download.DownloadTask;
import com.zaldevo.base.download.DownloadTaskRequest;
import com.zaldevo.imooc.logic.utils.FileSizeUtils;

import java.util.List;

/**
 * Rows of DownloadResourcesActivity: a file of the resource section with the state of its
 * registered download (its views tagged for DownloadProgressHandler); a tap goes to
 * callback.onTaskAction.
 */
class DownloadPresenter extends BaseListAdapter {
    final DownloadResourcesActivity callback;

    DownloadPresenter(DownloadResourcesActivity callback, int layoutId) {
        super(callback, layoutId);
        this.callback = callback;
    }

    void updateData(List list) {
        setData(list);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        DownloadTask task = (DownloadTask) item;
        DownloadTaskRequest request = (DownloadTaskRequest) DownloadRegistry.tasks.get(task.getPath());
        // Without a registered request, the row reads the list's own task.
        DownloadTask live = request == null ? task : request.getTask();
        holder.getView(R.id.mSeekbar).setTag("mSeekbar_" + task.getPath());
        holder.getView(R.id.status_text).setTag("statusText_" + task.getPath());
        holder.getView(R.id.status_img).setTag("statusImg_" + task.getPath());
        holder.setText(R.id.name, task.getLabel());
        // The total reported by the download is used once it is above zero; before that the size
        // from the server list is shown, so a total of 0 falls back to task.getSize().
        holder.setText(R.id.media_size, FileSizeUtils.formatSize(live.getTotal() > 0 ? live.getTotal() : task.getSize()));
        holder.setProgress(R.id.mSeekbar, live.getPercent());
        int status;
        // level selects the status image's drawable level: 3 for finished, 1 for paused, 0
        // otherwise; the image is hidden when nothing is registered.
        int level = 0;
        if (live.isFinished()) {
            status = R.string.resource_downloaded;
            level = 3;
        } else if (request == null) {
            status = R.string.resource_download_hint;
        } else if (DownloadRegistry.getInstance().isRunning(request)) {
            status = R.string.resource_downloading;
            // Each bind of a running row gives its request a new listener that reports to this
            // activity.
            request.setListener(new DownloadTaskListener(callback));
        } else {
            status = R.string.resource_paused;
            level = 1;
        }
        holder.setText(R.id.status_text, callback.getString(status));
        // The bar shows only for a registered download that has not finished.
        holder.setVisible(R.id.mSeekbar, request != null && !live.isFinished());
        holder.setVisible(R.id.status_img, request != null);
        holder.getView(R.id.status_img).getBackground().setLevel(level);
        holder.getConvertView().setOnClickListener(new DownloadActionListener(this, task));
    }
}
