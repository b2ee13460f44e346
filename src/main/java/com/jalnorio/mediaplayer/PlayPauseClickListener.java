/*
 * Toggles playback on click, pausing if playing and playing otherwise, then shows the controller;
 * without a player the click does nothing.
 */
package com.jalnorio.mediaplayer;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final BasePlayerFragment fragment;

    PlayPauseClickListener(BasePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.player != null) {
            if (fragment.player.isPlaying()) {
                fragment.player.pause();
            } else {
                fragment.player.play();
            }
            fragment.showController();
        }
    }
}
