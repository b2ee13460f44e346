package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer r1's ExoPlaybackException, which no registry serves: wraps what failed
 * on the playback thread.
 */
public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
