/*
 * Connects the seek bar to the player, treating progress as thousandths of the duration. During a
 * drag it cancels the progress ticks (code 2) so they do not move the bar, shows the target time,
 * and seeks on release.
 */
package com.jalnorio.mediaplayer;

import android.view.View;
import android.widget.SeekBar;

/**
 * 进度条监听事件
 */

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final BasePlayerFragment fragment;

    ProgressSeekBarListener(BasePlayerFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * 当进度条改变
     * @param seekBar 进度条
     * @param progress new progress (between 0 and {@link SeekBar#getMax()})
     * @param fromUser true if the progress change was initiated by the user.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser){
            fragment.showController();
        }
        // E.g. duration 120000 and progress 250 give 30000; multiplying before dividing keeps the
        // fraction. The result is shown in both time texts.
        long time = fragment.player.getDuration() * seekBar.getProgress() / 1000;
        if (fragment.currentTimeText != null) {
            fragment.currentTimeText.setText(fragment.formatTime((int) time));
        }
        if (fragment.seekTimeText != null) {
            fragment.seekTimeText.setText(fragment.formatTime((int) time));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        fragment.showController();
        // The seeking flag also keeps the handler from reposting code 2, and removeMessages drops
        // any pending one.
        fragment.seeking = true;
        fragment.handler.removeMessages(2);
        if (fragment.seekTimeText != null) {
            fragment.seekTimeText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Code 2 is not re-sent here, so progress ticks resume only when another caller sends it.
        fragment.seeking = false;
        long time = fragment.player.getDuration() * seekBar.getProgress() / 1000;
        if (fragment.player != null) {
            fragment.player.seekTo((int) time);
        }
        if (fragment.seekTimeText != null) {
            fragment.seekTimeText.setVisibility(View.GONE);
        }
    }
}
