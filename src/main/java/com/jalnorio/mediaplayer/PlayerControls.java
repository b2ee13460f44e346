package com.jalnorio.mediaplayer;

import android.view.SurfaceHolder;

/**
 * Control surface a caller uses to drive playback: source, prepare, start, pause, stop, seeking,
 * track choice, display, listener and release.
 */
public interface PlayerControls {
    public long getBufferedPosition();

    public int getBufferedPercent();

    public long getCurrentPosition();

    public long getDuration();

    public int getVideoWidth();

    public int getVideoHeight();

    public boolean isBuffering();

    public int getState();

    public String[] getServers();

    public void seekTo(double time);

    public void setPosition(long milliseconds);

    public void setSource(String url);

    public void prepare();

    public void reset();

    public void start();

    public void pause();

    public void stop();

    public PlayerState getSelectedTrack();

    public void selectTrack(int track, boolean disable);

    public void reload();

    public boolean isPlaying();

    public void setDisplay(SurfaceHolder surface);

    public void setListener(PlayerListener listener);

    public void release();
}
