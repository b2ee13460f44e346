package com.jalnorio.flv;

/**
 * The FLV file header with the PreviousTagSize0 field after it. data holds those raw bytes.
 */
public class FlvHeader {
    public final byte[] data;

    FlvHeader(byte[] data) {
        this.data = data;
    }

    public boolean hasAudio() {
        return (data[4] & 0x04) != 0;
    }

    public boolean hasVideo() {
        return (data[4] & 0x01) != 0;
    }
}
