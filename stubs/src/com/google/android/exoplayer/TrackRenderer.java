package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer r1's TrackRenderer, which no registry serves. The playback thread of
 * ExoPlayerImpl drives a renderer through these steps.
 */
public abstract class TrackRenderer {

    static final long END_OF_TRACK_US = -3;

    /** 1 prepared, 0 not yet (ask again), -1 the source has no track for this renderer. */
    abstract int doPrepare(long positionUs);

    abstract void doSomeWork(long positionUs);

    abstract boolean isReady();

    abstract boolean isEnded();

    abstract long getDurationUs();

    abstract long getBufferedPositionUs();

    abstract void seekTo(long positionUs);

    abstract void release();

    void handleMessage(int messageType, Object message) {
    }
}
