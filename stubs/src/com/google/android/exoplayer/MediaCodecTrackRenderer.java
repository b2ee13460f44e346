/*
 * Subclasses get each format through onFormat and each due sample through onRender, where
 * ExoPlayer would configure a MediaCodec and render its output.
 */
package com.google.android.exoplayer;

import java.nio.ByteBuffer;

/**
 * Stand-in for ExoPlayer r1's MediaCodecTrackRenderer, which no registry serves. Reads its track's
 * formats and samples from the SampleSource and presents each sample once the playback position
 * reaches its time; nothing is decoded. It is ready while it holds a sample ahead of the position.
 */
public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    /**
     * Empty and never thrown here; ExoPlayer throws it when no decoder can be set up.
     */
    public static class DecoderInitializationException extends Exception {
    }

    private static final int SAMPLE_BUFFER_SIZE = 1024 * 1024;

    final SampleSource source;
    private final MediaFormatHolder formatHolder = new MediaFormatHolder();
    private final SampleHolder sampleHolder = new SampleHolder();
    private int trackIndex = -1;
    private long durationUs = -1;
    private MediaFormat format;
    private boolean sampleHeld;
    private boolean inputEnded;

    MediaCodecTrackRenderer(SampleSource source) {
        this.source = source;
        sampleHolder.data = ByteBuffer.allocate(SAMPLE_BUFFER_SIZE);
    }

    /** "video/" or "audio/": the kind of track this renderer takes. */
    abstract String getMimePrefix();

    void onFormat(MediaFormat format) {
    }

    void onRender(SampleHolder sample) {
    }

    @Override
    int doPrepare(long positionUs) {
        if (!source.prepare()) {
            return 0;
        }
        for (int i = 0; i < source.getTrackCount(); i++) {
            TrackInfo info = source.getTrackInfo(i);
            if (info != null && info.mimeType.startsWith(getMimePrefix())) {
                trackIndex = i;
                durationUs = info.durationUs;
                source.enable(i, positionUs);
                return 1;
            }
        }
        return -1;
    }

    @Override
    void doSomeWork(long positionUs) {
        if (sampleHeld && sampleHolder.timeUs <= positionUs) {
            sampleHeld = false;
            onRender(sampleHolder);
        }
        source.continueBuffering(positionUs);
        while (!sampleHeld && !inputEnded) {
            sampleHolder.data.clear();
            sampleHolder.flags = 0;
            int result = source.readData(trackIndex, positionUs, formatHolder, sampleHolder, false);
            if (result == SampleSource.NOTHING_READ) {
                return;
            } else if (result == SampleSource.END_OF_STREAM) {
                inputEnded = true;
            } else if (result == SampleSource.FORMAT_READ) {
                format = formatHolder.format;
                onFormat(format);
            } else if (result == SampleSource.SAMPLE_READ) {
                // decodeOnly is not checked, so samples ExoPlayer decodes without showing still
                // reach onRender.
                if (sampleHolder.timeUs <= positionUs) {
                    onRender(sampleHolder);
                } else {
                    sampleHeld = true;
                }
            }
        }
    }

    @Override
    boolean isReady() {
        return format != null && sampleHeld;
    }

    @Override
    boolean isEnded() {
        return inputEnded && !sampleHeld;
    }

    @Override
    long getDurationUs() {
        return durationUs;
    }

    @Override
    long getBufferedPositionUs() {
        return source.getBufferedPositionUs();
    }

    @Override
    void seekTo(long positionUs) {
        source.seekToUs(positionUs);
        sampleHeld = false;
        inputEnded = false;
    }

    @Override
    void release() {
        source.release();
    }
}
