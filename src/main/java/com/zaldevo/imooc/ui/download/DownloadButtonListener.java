/*
 * Plays a finished section when its row's download control is tapped. SectionAdapter attaches it
 * only to rows whose task is finished and that are outside edit mode.
 */
package com.zaldevo.imooc.ui.download;

import android.view.View;

import com.zaldevo.base.download.DownloadTask;

class DownloadButtonListener implements View.OnClickListener {
    final SectionAdapter adapter;
    final DownloadTask section;

    DownloadButtonListener(SectionAdapter sectionAdapter, DownloadTask downloadTask) {
        this.adapter = sectionAdapter;
        this.section = downloadTask;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.playSection(this.section);
    }
}
