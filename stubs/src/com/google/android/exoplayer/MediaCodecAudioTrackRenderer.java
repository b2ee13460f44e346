package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer r1's MediaCodecAudioTrackRenderer, which no registry serves: takes the
 * audio track's samples and plays nothing.
 */
public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {

    public MediaCodecAudioTrackRenderer(SampleSource source) {
        super(source);
    }

    @Override
    String getMimePrefix() {
        return "audio/";
    }
}
