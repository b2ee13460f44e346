/*
 * Tracks MediaPlayer's buffering start and end in the player's buffering flag, which getState uses
 * to tell Buffering from PLAYING. Listeners are notified for every info code, including codes that
 * change nothing.
 */
package com.jalnorio.mediaplayer;

import android.media.MediaPlayer;

class NativeInfoListener implements MediaPlayer.OnInfoListener {
    final NativeVideoPlayer player;

    NativeInfoListener(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                player.buffering = true;
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                player.buffering = false;
        }
        player.notifyListeners();
        return false;
    }
}
