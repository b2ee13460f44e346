/*
 * Plays a section whose download has just finished. ProgressHandler attaches it to the control
 * icon of kind-5 tasks when their finish message arrives.
 */
package com.zaldevo.imooc.ui.download;

import android.view.View;

import com.zaldevo.base.download.DownloadTask;

class SectionClickListener implements View.OnClickListener {
    final ProgressHandler handler;
    final DownloadTask section;

    SectionClickListener(ProgressHandler progressHandler, DownloadTask downloadTask) {
        this.handler = progressHandler;
        this.section = downloadTask;
    }

    @Override
    public void onClick(View view) {
        this.handler.activity.playSection(this.section);
    }
}
