package com.jalnorio.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

/**
 * Plays an MP4 file or URL in a VideoView and reports the MediaPlayer events to the callback.
 * onStarted follows a start() once the video is prepared.
 */
public class VideoPlayer extends MediaPlayerBase implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnBufferingUpdateListener {
    private final VideoView videoView;
    private boolean prepared;

    public VideoPlayer(Activity activity, VideoView videoView) {
        this.videoView = videoView;
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
    }

    @Override
    public void setDataSource(String url) {
        prepared = false;
        videoView.setVideoPath(url);
    }

    @Override
    public void start() {
        videoView.start();
        if (prepared) {
            callback.onStarted();
        }
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public void seekTo(int timeMs) {
        videoView.seekTo(timeMs);
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return videoView.getDuration();
    }

    @Override
    public void release() {
        videoView.stopPlayback();
    }

    @Override
    public View getSurfaceView() {
        return videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Seek and buffering events exist only once the MediaPlayer is prepared.
        mp.setOnSeekCompleteListener(this);
        mp.setOnBufferingUpdateListener(this);
        callback.onPrepared();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        callback.onError();
        // Handled here, so the VideoView shows no dialog of its own.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        callback.onCompletion();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        callback.onSeekComplete();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        callback.onBufferingUpdate();
    }
}
