/*
 * Finishes the prepareAsync that DownloadStarter began. It seeks to the saved positionMs so that a
 * reset or level switch resumes in place, and starts playback unless the player is paused.
 */
package com.jalnorio.mediaplayer;

import android.media.MediaPlayer;

class NativePreparedListener implements MediaPlayer.OnPreparedListener {
    final NativeVideoPlayer player;

    NativePreparedListener(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player.nativePlayer.seekTo((int)player.positionMs);
        if (!player.paused)
            mp.start();
        player.prepared = true;
        player.notifyListeners();
    }
}
