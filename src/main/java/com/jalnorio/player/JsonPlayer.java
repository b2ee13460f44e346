package com.jalnorio.player;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;

import com.jalnorio.mediaplayer.PlayerControls;
import com.jalnorio.mediaplayer.PlayerFactory;
import com.jalnorio.mediaplayer.PlayerListener;
import com.jalnorio.mediaplayer.PlayerState;

/**
 * Plays a .json stream source through the stream engine (PlayerFactory) on a SurfaceView. The
 * engine's state changes become the callback's events. A start() before the video description
 * has arrived takes effect once it has (the engine ignores play() until then).
 */
public class JsonPlayer extends MediaPlayerBase implements PlayerListener {
    private final SurfaceView surfaceView;
    private final PlayerControls player;
    private PlayerState lastState = PlayerState.Idle;
    private boolean prepared;
    private boolean startRequested;
    private boolean seekPending;

    public JsonPlayer(Activity activity, SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        player = PlayerFactory.create(activity);
        player.setSurfaceHolder(surfaceView.getHolder());
        player.addListener(this);
    }

    @Override
    public void setDataSource(String url) {
        if (player.getState() != PlayerState.Idle) {
            player.stop();
        }
        prepared = false;
        startRequested = false;
        seekPending = false;
        player.setUrl(url);
        player.prepare();
    }

    @Override
    public void start() {
        startRequested = true;
        player.play();
    }

    @Override
    public void pause() {
        startRequested = false;
        player.pause();
    }

    @Override
    public void seekTo(int timeMs) {
        seekPending = true;
        player.seekTo(timeMs);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return (int) player.getPosition();
    }

    @Override
    public int getDuration() {
        return (int) player.getDuration();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public View getSurfaceView() {
        return surfaceView;
    }

    /** Any engine state change, on the UI thread. Notifications read the state when they run. */
    @Override
    public void onPlayerAttached(PlayerControls controls) {
        PlayerState state = player.getState();
        if (!prepared && state != PlayerState.Idle && state != PlayerState.Preparing
                && state != PlayerState.PreparingPaused) {
            prepared = true;
            callback.onPrepared();
            if (startRequested) {
                player.play();
            }
        }
        if (seekPending && (state == PlayerState.PLAYING || state == PlayerState.Paused)) {
            seekPending = false;
            callback.onSeekComplete();
        }
        if (state != lastState) {
            if (state == PlayerState.PLAYING) {
                callback.onStarted();
            } else if (state == PlayerState.Buffering) {
                callback.onBufferingUpdate();
            } else if (state == PlayerState.PlaybackCompleted) {
                callback.onCompletion();
            }
        }
        lastState = state;
    }

    /** Video size changes: the SurfaceView keeps its layout. */
    @Override
    public void onPlayerDetached(PlayerControls controls) {
    }
}
