/*
 * Confirm handler for the upgrade dialog wired by SectionDownloadTask. It closes the dialog and
 * starts downloading the section's full URL through the activity's UpdateDownloader. The
 * downloader is created on first use and kept on the activity, so later confirmations reuse it.
 */
package com.zaldevo.imooc.ui.showmooc;

import android.os.Handler;
import android.view.View;

import com.zaldevo.base.define.UpgradeType;
import com.zaldevo.imooc.logic.download.UpdateDownloader;

class UpgradeClickListener implements View.OnClickListener
{
    final SectionDownloadTask task;

    UpgradeClickListener(SectionDownloadTask task)
    {
        this.task = task;
    }

    @Override
    public void onClick(View v)
    {
        task.activity.upgradeDialog.dismiss();
        if (task.activity.downloader == null)
            task.activity.downloader = new UpdateDownloader(task.activity, 0);
        task.activity.downloader.setDownloadTarget(task.section.getFullUrl(), task.section);
        task.activity.downloader.startDownload(UpgradeType.MC_UPGRADE_TYPE_NEED_UPGRADE, new Handler());
    }
}
