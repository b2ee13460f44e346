/*
 * Any MediaPlayer error resets playback while keeping the position, and then notifies listeners.
 * Returning true marks the error handled, so MediaPlayer skips the completion callback.
 */
package com.jalnorio.mediaplayer;

import android.media.MediaPlayer;

class NativeErrorListener implements MediaPlayer.OnErrorListener {
    final NativeVideoPlayer player;

    NativeErrorListener(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        player.resetPlayback();
        player.notifyListeners();
        return true;
    }
}
