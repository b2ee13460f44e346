/*
 * Opens a dialog listing the player's level labels on click and passes the chosen index to the
 * fragment's levelItemClickListener.
 */
package com.jalnorio.mediaplayer;

import android.app.AlertDialog;
import android.view.View;

class ChoiceDialogShowListener implements View.OnClickListener {
    final BasePlayerFragment fragment;

    ChoiceDialogShowListener(BasePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no player, no labels or only one label there is nothing to choose, so the click is
        // ignored.
        if (fragment.player != null && fragment.player.getLevelLabels() != null && fragment.player.getLevelLabels().length >= 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setTitle(null);
            builder.setItems(fragment.player.getLevelLabels(), fragment.levelItemClickListener);
            builder.show();
        }
    }
}
