/*
 * Applies the dialog item at index which: the speed at that index in speeds goes to the fragment's
 * player, and the text at that index in labels goes onto its rate button, so both arrays must line
 * up.
 */
package com.jalnorio.mediaplayer;

import android.content.DialogInterface;

class QualityClickListener implements DialogInterface.OnClickListener {
    final QualityMenu owner;
    final double[] speeds;
    final String[] labels;

    QualityClickListener(QualityMenu owner, double[] speeds, String[] labels) {
        this.owner = owner;
        this.speeds = speeds;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.player.setPlaybackSpeed(speeds[which]);
        owner.fragment.rateButton.setText(labels[which]);
    }
}
