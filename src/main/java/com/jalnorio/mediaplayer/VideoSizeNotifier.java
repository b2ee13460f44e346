/*
 * Runnable that setVideoSize posts once per listener, passing the player to that listener's
 * onPlayerDetached.
 */
package com.jalnorio.mediaplayer;

class VideoSizeNotifier implements Runnable {
    final VideoPlayer player;
    final PlayerListener listener;

    VideoSizeNotifier(VideoPlayer player, PlayerListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onPlayerDetached(player);
    }
}
