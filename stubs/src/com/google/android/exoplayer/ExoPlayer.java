package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer r1's ExoPlayer (com.google.android.exoplayer:exoplayer r1.x), which no
 * registry serves. Same constants and call forms; the player runs on its own thread and pulls
 * samples through the renderers from their SampleSource. Nothing is decoded or drawn.
 */
public interface ExoPlayer {

    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    final class Factory {
        private Factory() {
        }

        public static ExoPlayer newInstance(int rendererCount, int minBufferMs, int minRebufferMs) {
            return new ExoPlayerImpl(minBufferMs, minRebufferMs);
        }
    }

    /** Called on the looper of the thread that created the player. */
    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    void addListener(Listener listener);

    void prepare(TrackRenderer... renderers);

    void sendMessage(TrackRenderer target, int messageType, Object message);

    void blockingSendMessage(TrackRenderer target, int messageType, Object message);

    void seekTo(long positionMs);

    long getCurrentPosition();

    long getBufferedPosition();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    int getPlaybackState();

    void stop();

    void release();
}
