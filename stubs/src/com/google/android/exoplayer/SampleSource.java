package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer r1's SampleSource, which no registry serves. Same methods, and the read
 * codes the renderers use.
 */
public interface SampleSource {

    int END_OF_STREAM = -1;
    int NOTHING_READ = -2;
    int SAMPLE_READ = -3;
    int FORMAT_READ = -4;

    boolean prepare();

    int getTrackCount();

    TrackInfo getTrackInfo(int track);

    void enable(int track, long positionUs);

    void disable(int track);

    boolean continueBuffering(long positionUs);

    int readData(int track, long positionUs, MediaFormatHolder formatHolder, SampleHolder sampleHolder,
            boolean onlyReadDiscontinuity);

    void seekToUs(long positionUs);

    long getBufferedPositionUs();

    void release();
}
