/*
 * Toggles the download list's edit mode from the title bar action. Entering edit mode shows the
 * bottom action bar and turns the title action into cancel. Leaving it hides the bar, restores the
 * edit label and the check-all text, and drops the selection. Either way the adapter rebinds, so
 * each row swaps its download control for a checkbox or back again.
 */
package com.zaldevo.imooc.ui.download;

import android.view.View;

import app.res.StringIds;
import com.zaldevo.imooc.ui.view.TitleActionListener;

class EditModeListener implements TitleActionListener {
    final DownloadSectionsActivity activity;

    EditModeListener(DownloadSectionsActivity downloadSectionsActivity) {
        this.activity = downloadSectionsActivity;
    }

    @Override
    public void onTriggered() {
        int chapter_download_checkedall = StringIds.chapter_download_checkedall;
        if (this.activity.editMode) {
            this.activity.editMode = false;
            this.activity.bottomLayout.setVisibility(View.GONE);
            this.activity.titleView.setRightText(this.activity.getString(StringIds.download_edit_label));
            this.activity.checkAllView.setText(this.activity.getResources().getString(chapter_download_checkedall));
            this.activity.selectedItems.clear();
        } else {
            this.activity.editMode = true;
            this.activity.bottomLayout.setVisibility(View.VISIBLE);
            this.activity.titleView.setRightText(this.activity.getString(StringIds.cancel));
        }
        this.activity.adapter.notifyDataSetChanged();
    }
}
