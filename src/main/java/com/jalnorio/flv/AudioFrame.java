package com.jalnorio.flv;

import java.nio.ByteBuffer;

/**
 * An audio tag. For AAC (sound format 10) the second body byte tells a sequence header (0, the
 * AudioSpecificConfig) from raw frames (1).
 */
public class AudioFrame extends FlvTag {

    AudioFrame(byte[] data, long timestamp) {
        super(data, timestamp);
    }

    public int getSoundFormat() {
        return (data[BODY] >> 4) & 0x0F;
    }

    public boolean isSequenceHeader() {
        return getSoundFormat() == 10 && data[BODY + 1] == 0;
    }

    /** Puts the payload after the audio header bytes; returns its length. */
    public int copyData(ByteBuffer out) {
        int skip = getSoundFormat() == 10 ? 2 : 1;
        int length = bodySize() - skip;
        out.put(data, BODY + skip, length);
        return length;
    }
}
