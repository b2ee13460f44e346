package com.jalnorio.player;

import android.view.View;

/**
 * A player for one kind of source drawing on its own view. Positions and durations are in ms.
 */
public abstract class MediaPlayerBase {
    PlaybackStateCallback callback;

    public abstract void setDataSource(String url);

    public abstract void start();

    public abstract void pause();

    public abstract void seekTo(int timeMs);

    public abstract boolean isPlaying();

    public abstract int getCurrentPosition();

    /** -1 while unknown. */
    public abstract int getDuration();

    public abstract void release();

    public abstract View getSurfaceView();

    public void setCallback(PlaybackStateCallback callback) {
        this.callback = callback;
    }

    public void setEnabled(boolean enabled) {
        getSurfaceView().setEnabled(enabled);
    }
}
