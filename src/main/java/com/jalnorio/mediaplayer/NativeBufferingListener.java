/*
 * Stores MediaPlayer's latest buffered percentage on the player for getBufferedPercent and
 * getBufferedPosition, without notifying listeners.
 */
package com.jalnorio.mediaplayer;

import android.media.MediaPlayer;

class NativeBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final NativeVideoPlayer player;

    NativeBufferingListener(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        player.bufferedPercent = percent;
    }
}
