package com.jalnorio.mediaplayer;

import android.view.View;

/**
 * Keeps the stream player fragment's views in step with the player: the loading view (and its
 * hint loop) while preparing or buffering, the play/pause icon, the quality label and the
 * progress ticks while the controller shows.
 */
class PlayerStateListener implements PlayerListener {
    final BasePlayerFragment fragment;

    PlayerStateListener(BasePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayerAttached(PlayerControls player) {
        PlayerState state = player.getState();
        boolean loading = state == PlayerState.Preparing || state == PlayerState.Buffering;
        fragment.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) {
            fragment.handler.removeMessages(1);
            fragment.handler.sendEmptyMessage(1);
        }
        fragment.updatePlayPauseIcon();
        String[] labels = player.getLevelLabels();
        if (labels != null) {
            fragment.qualityText.setText(labels[player.getLevelIndex()]);
        }
        if (fragment.controlBar.getVisibility() == View.VISIBLE && !fragment.seeking) {
            fragment.handler.removeMessages(2);
            fragment.handler.sendEmptyMessage(2);
        }
    }

    /** Video size changes need no change here; the surface view keeps its layout. */
    @Override
    public void onPlayerDetached(PlayerControls player) {
    }
}
