package com.jalnorio.flv;

import java.nio.ByteBuffer;

/**
 * A video tag. For AVC (codec 7) the body is: frame type/codec byte, packet type (0 decoder
 * configuration record, 1 NAL units), a signed 24-bit composition time, then the payload.
 */
public class VideoFrame extends FlvTag {
    private static final int PAYLOAD = BODY + 5;
    private static final byte[] START_CODE = {0, 0, 0, 1};

    VideoFrame(byte[] data, long timestamp) {
        super(data, timestamp);
    }

    /** 1 keyframe, 2 inter frame, 3 disposable inter frame. */
    public int getFrameType() {
        return (data[BODY] >> 4) & 0x0F;
    }

    public int getCodecId() {
        return data[BODY] & 0x0F;
    }

    public int getPacketType() {
        return data[BODY + 1];
    }

    public int getCompositionTime() {
        return (data[BODY + 2] << 16) | ((data[BODY + 3] & 0xFF) << 8) | (data[BODY + 4] & 0xFF);
    }

    @Override
    public boolean isKeyFrame() {
        return getFrameType() == 1;
    }

    public boolean isDisposable() {
        return getFrameType() == 3;
    }

    /** Of a configuration record: the size of the length field before each NAL unit. */
    public int getNalLengthSize() {
        return (data[PAYLOAD + 4] & 0x03) + 1;
    }

    /** Of a configuration record: the first SPS, from its NAL header byte. */
    public byte[] getConfigRecord() {
        int length = readShort(PAYLOAD + 6);
        byte[] sps = new byte[length];
        System.arraycopy(data, PAYLOAD + 8, sps, 0, length);
        return sps;
    }

    /** Of a configuration record: every SPS, then every PPS, each after a start code. */
    public void copyConfig(ByteBuffer out) {
        int position = PAYLOAD + 5;
        for (int set = 0; set < 2; set++) {
            int count = set == 0 ? data[position] & 0x1F : data[position] & 0xFF;
            position++;
            for (int i = 0; i < count; i++) {
                int length = readShort(position);
                out.put(START_CODE);
                out.put(data, position + 2, length);
                position += 2 + length;
            }
        }
    }

    /** Rewrites the length-prefixed NAL units with start codes; returns the bytes written. */
    public int copyNalUnits(ByteBuffer out, int nalLengthSize) {
        int start = out.position();
        int position = PAYLOAD;
        int end = BODY + bodySize();
        while (position + nalLengthSize <= end) {
            int length = 0;
            for (int i = 0; i < nalLengthSize; i++) {
                length = (length << 8) | (data[position + i] & 0xFF);
            }
            position += nalLengthSize;
            out.put(START_CODE);
            out.put(data, position, length);
            position += length;
        }
        return out.position() - start;
    }

    private int readShort(int position) {
        return ((data[position] & 0xFF) << 8) | (data[position + 1] & 0xFF);
    }
}
