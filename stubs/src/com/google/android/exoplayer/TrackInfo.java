package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer r1's TrackInfo, which no registry serves.
 */
public final class TrackInfo {

    public final String mimeType;
    public final long durationUs;

    public TrackInfo(String mimeType, long durationUs) {
        this.mimeType = mimeType;
        this.durationUs = durationUs;
    }
}
