/*
 * Binds each download list row from its DownloadTask and links the row to live download progress.
 * It tags the row's control, size and progress views with the task path so ProgressHandler can
 * find them. It then sets the control icon level from the request state and the network, and
 * attaches an AdapterDownloadCallback to the request. Binding a running row can pause or resume
 * every download, so a rebind alone reacts to a network change.
 */
package com.zaldevo.imooc.ui.download;

import android.content.Context;
import android.view.View;

import app.res.ResourceIds;
import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.base.download.DownloadRegistry;
import com.zaldevo.base.download.DownloadTask;
import com.zaldevo.base.download.DownloadTaskRequest;
import com.zaldevo.base.network.NetworkStatus;
import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.base.storage.PreferenceStore;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.utils.FileSizeUtils;

class SectionAdapter extends BaseListAdapter {
    final DownloadSectionsActivity activity;

    SectionAdapter(DownloadSectionsActivity downloadSectionsActivity, Context context, int i) {
        super(context, i);
        this.activity = downloadSectionsActivity;
    }

    /**
     * Icon levels are set in this order: first the request state and network pick 0, 1 or 2, then
     * a finished task forces 3, then edit mode hides the control. A thrown exception ends binding
     * and leaves the row as set so far.
     */
    protected void bindSection(ViewHolder viewHolder, DownloadTask downloadTask) {
        int name = ResourceIds.name;
        try {
            viewHolder.setText(name, downloadTask.getLabel());
            // A task with no entry in DownloadRegistry.tasks has no request and shows level 1.
            DownloadTaskRequest downloadTaskRequest = (DownloadTaskRequest) DownloadRegistry.tasks.get(downloadTask.getPath());
            viewHolder.getView(ResourceIds.download_controll).setTag("download_controll_" + downloadTask.getPath());
            viewHolder.getView(ResourceIds.media_size).setTag("media_size_" + downloadTask.getPath());
            viewHolder.getView(ResourceIds.mSeekbar).setTag("mSeekbar_" + downloadTask.getPath());
            NetworkStatus networkStatus = NetworkUtils.getNetworkStatus(this.activity);
            if (downloadTaskRequest == null) {
                viewHolder.getView(ResourceIds.download_controll).getBackground().setLevel(1);
            } else if (this.activity.downloadManager.isRunning(downloadTaskRequest)) {
                // With no network, a running row shows level 1 and pauses all downloads, not only
                // this one.
                if (networkStatus == NetworkStatus.MC_NETWORK_STATUS_NONE) {
                    viewHolder.getView(ResourceIds.download_controll).getBackground().setLevel(1);
                    this.activity.downloadManager.pauseAll();
                } else if (networkStatus == NetworkStatus.MC_NETWORK_STATUS_WWAN) {
                    // On a mobile network, downloads keep running only if the user allowed it
                    if (!PreferenceStore.create(this.activity, AppConstants.PREFS_SETTINGS).getBoolean(AppConstants.KEY_MOBILE_DOWNLOAD)) {
                        viewHolder.getView(ResourceIds.download_controll).getBackground().setLevel(1);
                        this.activity.downloadManager.pauseAll();
                    } else {
                        viewHolder.getView(ResourceIds.download_controll).getBackground().setLevel(2);
                    }
                } else if (networkStatus == NetworkStatus.MC_NETWORK_STATUS_WIFI) {
                    viewHolder.getView(ResourceIds.download_controll).getBackground().setLevel(2);
                    this.activity.downloadManager.resumeAll();
                }
            } else if (this.activity.downloadManager.isPaused(downloadTaskRequest)) {
                // A paused row shows level 1 on a mobile network and level 0 for any other status,
                // including no network.
                if (networkStatus == NetworkStatus.MC_NETWORK_STATUS_WWAN) {
                    viewHolder.getView(ResourceIds.download_controll).getBackground().setLevel(1);
                } else {
                    viewHolder.getView(ResourceIds.download_controll).getBackground().setLevel(0);
                }
            } else {
                viewHolder.getView(ResourceIds.download_controll).getBackground().setLevel(1);
            }
            // A finished task shows only its total size and hides the progress bar while keeping
            // its space. An unfinished task shows completed over total and the percent.
            if (downloadTask.isFinished()) {
                viewHolder.getView(ResourceIds.mSeekbar).setVisibility(View.INVISIBLE);
                viewHolder.setText(ResourceIds.media_size, FileSizeUtils.formatSize(downloadTask.getTotal()));
                viewHolder.getView(ResourceIds.download_controll).getBackground().setLevel(3);
            } else {
                viewHolder.getView(ResourceIds.mSeekbar).setVisibility(View.VISIBLE);
                viewHolder.getView(ResourceIds.download_controll).setVisibility(View.VISIBLE);
                viewHolder.setText(ResourceIds.media_size, FileSizeUtils.formatSize(downloadTask.getCompleted()) + "/" + FileSizeUtils.formatSize(downloadTask.getTotal()));
                viewHolder.setProgress(ResourceIds.mSeekbar, downloadTask.getPercent());
            }
            // In edit mode the check icon level marks selection: 1 if the task is in selectedItems
            // and 0 if not. Rebinding after a selection change therefore redraws it.
            if (this.activity.editMode) {
                viewHolder.getView(ResourceIds.download_controll).setVisibility(View.GONE);
                viewHolder.getView(ResourceIds.check).setVisibility(View.VISIBLE);
                if (this.activity.selectedItems.contains(downloadTask)) {
                    viewHolder.getView(ResourceIds.check).getBackground().setLevel(1);
                } else {
                    viewHolder.getView(ResourceIds.check).getBackground().setLevel(0);
                }
            } else {
                if (downloadTask.isFinished()) {
                    viewHolder.getView(ResourceIds.download_controll).getBackground().setLevel(3);
                    viewHolder.setClickListener(ResourceIds.download_controll, new DownloadButtonListener(this, downloadTask));
                } else {
                    // Row views are reused, so an unfinished row must clear any play listener that
                    // a finished task left on the same view.
                    viewHolder.getView(ResourceIds.download_controll).setOnClickListener(null);
                    viewHolder.getView(ResourceIds.download_controll).setClickable(false);
                    viewHolder.getView(ResourceIds.download_controll).setVisibility(View.VISIBLE);
                }
                viewHolder.getView(ResourceIds.check).setVisibility(View.GONE);
                if (downloadTask.isFinished()) {
                    viewHolder.getView(ResourceIds.download_controll).setVisibility(View.VISIBLE);
                    viewHolder.getView(ResourceIds.download_controll).getBackground().setLevel(3);
                }
            }
            if (downloadTaskRequest != null) {
                // A callback is set on every bind, so the request's events reach the activity's
                // handler while the row is shown.
                downloadTaskRequest.setListener(new AdapterDownloadCallback(this));
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object obj) {
        // Each list item must be a DownloadTask; any other type throws ClassCastException here,
        // outside bindSection's try block.
        bindSection(viewHolder, (DownloadTask) obj);
    }
}
