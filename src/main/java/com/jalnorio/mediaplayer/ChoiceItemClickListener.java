/*
 * Applies the level picked in the dialog: which is the index into getLevelLabels, passed to
 * setLevel with true, shown in qualityText, then the controller is shown again.
 */
package com.jalnorio.mediaplayer;

import android.content.DialogInterface;

/**
 * 格式选择监听器
 */

class ChoiceItemClickListener implements DialogInterface.OnClickListener {
    final BasePlayerFragment fragment;

    ChoiceItemClickListener(BasePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.player != null) {
            fragment.player.setLevel(which, true);
            if (fragment.qualityText != null) {
                // which indexes the same array that filled the dialog's items.
                fragment.qualityText.setText(fragment.player.getLevelLabels()[which]);
            }
            fragment.showController();
        }
    }
}
