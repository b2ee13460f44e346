/*
 * The scaling mode, joining time and dropped-frame limit are ignored; no frame is ever dropped, so
 * onDroppedFrames is never called, and the decoder and crypto callbacks never fire.
 */
package com.google.android.exoplayer;

import android.media.MediaCodec;
import android.os.Handler;
import android.view.Surface;

/**
 * Stand-in for ExoPlayer r1's MediaCodecVideoTrackRenderer, which no registry serves. Draws
 * nothing; reports the picture size of each new format and the first frame presented on a
 * surface to the listener, on eventHandler. Message 1 sets the surface.
 */
public class MediaCodecVideoTrackRenderer extends MediaCodecTrackRenderer {

    public interface EventListener {
        void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e);

        void onCryptoError(MediaCodec.CryptoException e);

        void onDroppedFrames(int count, long elapsed);

        void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);

        void onDrawnToSurface(Surface surface);
    }

    private final Handler eventHandler;
    private final EventListener eventListener;
    private Surface surface;
    private boolean drawn;
    private int width = -1;
    private int height = -1;

    public MediaCodecVideoTrackRenderer(SampleSource source, int videoScalingMode, long allowedJoiningTimeMs,
            Handler eventHandler, EventListener eventListener, int maxDroppedFrameCountToNotify) {
        super(source);
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    String getMimePrefix() {
        return "video/";
    }

    @Override
    void handleMessage(int messageType, Object message) {
        if (messageType == 1) {
            surface = (Surface) message;
            drawn = false;
        }
    }

    @Override
    void onFormat(MediaFormat format) {
        if (format.width != width || format.height != height) {
            width = format.width;
            height = format.height;
            post(new VideoEvent(width, height, null));
        }
    }

    @Override
    void onRender(SampleHolder sample) {
        if (!drawn && surface != null) {
            drawn = true;
            post(new VideoEvent(width, height, surface));
        }
    }

    private void post(VideoEvent event) {
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(event);
        }
    }

    /** A size change, or with a surface the first frame drawn on it. */
    private final class VideoEvent implements Runnable {
        final int eventWidth;
        final int eventHeight;
        final Surface drawnSurface;

        VideoEvent(int width, int height, Surface drawnSurface) {
            this.eventWidth = width;
            this.eventHeight = height;
            this.drawnSurface = drawnSurface;
        }

        @Override
        public void run() {
            if (drawnSurface != null) {
                eventListener.onDrawnToSurface(drawnSurface);
            } else {
                // The pixel ratio is always 1 here, where ExoPlayer passes the format's own ratio.
                eventListener.onVideoSizeChanged(eventWidth, eventHeight, 1f);
            }
        }
    }
}
