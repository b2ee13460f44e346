package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer r1's MediaFormatHolder, which no registry serves.
 */
public final class MediaFormatHolder {

    public MediaFormat format;
}
