/*
 * Each click builds a new light-themed list dialog. The row index picks matching entries in SPEEDS
 * and LABELS, so the two arrays must keep the same length and order.
 */
package com.jalnorio.mediaplayer;

import android.app.AlertDialog;
import android.view.View;

/**
 * Opens the playback speed list; QualityClickListener applies the chosen row.
 */
class QualityMenu implements View.OnClickListener {
    static final double[] SPEEDS = {1.0, 1.25, 1.5, 2.0};
    static final String[] LABELS = {"1.0X", "1.25X", "1.5X", "2.0X"};
    final JalnorioMediaPlayerJSONFragment fragment;

    QualityMenu(JalnorioMediaPlayerJSONFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // The listener gets both arrays and maps the row to a rate and its text.
        builder.setItems(LABELS, new QualityClickListener(this, SPEEDS, LABELS));
        builder.show();
    }
}
