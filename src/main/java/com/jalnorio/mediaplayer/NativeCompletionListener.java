/*
 * At the end of playback, marks the player completed and paused so that getState reports
 * PlaybackCompleted, then notifies listeners; play() clears both flags.
 */
package com.jalnorio.mediaplayer;

import android.media.MediaPlayer;

class NativeCompletionListener implements MediaPlayer.OnCompletionListener {
    final NativeVideoPlayer player;

    NativeCompletionListener(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.completed = true;
        player.paused = true;
        player.notifyListeners();
    }
}
