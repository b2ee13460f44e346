package com.google.android.exoplayer;

import java.nio.ByteBuffer;

/**
 * Stand-in for ExoPlayer r1's SampleHolder, which no registry serves.
 */
public final class SampleHolder {

    public ByteBuffer data;
    public int size;
    public int flags;
    public long timeUs;
    public boolean decodeOnly;
}
