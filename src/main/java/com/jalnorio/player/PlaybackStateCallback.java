package com.jalnorio.player;

/**
 * Playback events of a MediaPlayerBase, called on the UI thread.
 */
public interface PlaybackStateCallback {
    void onError();

    void onCompletion();

    void onSeekComplete();

    void onPrepared();

    void onBufferingUpdate();

    void onStarted();
}
