/*
 * Receives the ExoPlayer video renderer's events on mainHandler, as ensureRenderers sets up; only
 * size changes are acted on.
 */
package com.jalnorio.mediaplayer;

import android.media.MediaCodec;
import android.view.Surface;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;

class RendererEventHandler implements MediaCodecVideoTrackRenderer.EventListener {
    final VideoPlayer player;

    RendererEventHandler(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {

    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {

    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
        // The pixel aspect ratio is dropped; width and height go to setVideoSize, which refreshes
        // keep-screen-on and notifies listeners.
        player.setVideoSize(width, height);
    }

    @Override
    public void onDrawnToSurface(Surface surface) {

    }
}
