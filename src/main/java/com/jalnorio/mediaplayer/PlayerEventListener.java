/*
 * Forwards ExoPlayer playback-state changes to the player's listeners by calling notifyListeners
 * inside a loop over the listener set. Play-when-ready commits and player errors are ignored.
 */
package com.jalnorio.mediaplayer;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;

class PlayerEventListener implements ExoPlayer.Listener {
    final VideoPlayer player;

    PlayerEventListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onPlayWhenReadyCommitted() {

    }

    @Override
    public void onPlayerError(ExoPlaybackException exception) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        for (PlayerListener elem : player.listeners) {
            player.notifyListeners();
        }
    }
}
