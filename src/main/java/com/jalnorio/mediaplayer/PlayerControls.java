package com.jalnorio.mediaplayer;

import android.view.SurfaceHolder;

/**
 * Control surface a caller uses to drive playback: source, prepare, play, pause, stop, seeking,
 * quality level, speed, display, listener and release. Positions and durations are in ms.
 */
public interface PlayerControls {
    public void setUrl(String url);

    public void prepare();

    public void play();

    public void pause();

    public void stop();

    public void suspend();

    public void resume();

    public boolean isSuspended();

    public boolean isPlaying();

    public void seekTo(long position);

    public long getPosition();

    public long getDuration();

    public int getBufferedPercent();

    public PlayerState getState();

    public void setPlaybackSpeed(double speed);

    public void setLevel(int level, boolean switchTo);

    public String[] getLevelLabels();

    public int getLevelIndex();

    public int getVideoWidth();

    public int getVideoHeight();

    public long getLoadedBytes();

    public void setSurfaceHolder(SurfaceHolder holder);

    public void addListener(PlayerListener listener);

    public void release();
}
