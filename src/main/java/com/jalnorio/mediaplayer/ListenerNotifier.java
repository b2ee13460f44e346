/*
 * Runnable that notifyListeners posts to the main thread; it hands one listener the player through
 * onPlayerAttached.
 */
package com.jalnorio.mediaplayer;

class ListenerNotifier implements Runnable {
    final VideoPlayer player;
    final PlayerListener listener;

    ListenerNotifier(VideoPlayer player, PlayerListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onPlayerAttached(player);
    }
}
