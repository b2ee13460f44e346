package com.jalnorio.flv;

/**
 * One FLV tag. data holds its raw bytes: the 11-byte tag header, the body and the 4-byte
 * PreviousTagSize that follows it, so cached tags laid end to end give back the stream.
 * timestamp is the tag's byte offset in its segment; baseTime (ms) is added to the tag time.
 */
public class FlvTag {
    /** Offset of the body in data. */
    static final int BODY = 11;

    public final byte[] data;
    public long timestamp;
    public long baseTime;

    FlvTag(byte[] data, long timestamp) {
        this.data = data;
        this.timestamp = timestamp;
    }

    /** 8 audio, 9 video, 18 script data. */
    public int getType() {
        return data[0] & 0x1F;
    }

    /** Milliseconds: baseTime plus the tag's 24-bit time and its extension byte. */
    public long getTime() {
        long time = ((data[7] & 0xFFL) << 24) | ((data[4] & 0xFF) << 16) | ((data[5] & 0xFF) << 8)
                | (data[6] & 0xFF);
        return baseTime + time;
    }

    public boolean isKeyFrame() {
        return false;
    }

    /** Length of the body, without the trailing PreviousTagSize. */
    int bodySize() {
        return data.length - BODY - 4;
    }
}
