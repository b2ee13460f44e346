/*
 * Passes MediaPlayer's reported video dimensions to setVideoSize, which updates keep-screen-on and
 * posts a VideoSizeNotifier for each listener.
 */
package com.jalnorio.mediaplayer;

import android.media.MediaPlayer;

class NativeVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final NativeVideoPlayer player;

    NativeVideoSizeListener(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        player.setVideoSize(width, height);
    }
}
