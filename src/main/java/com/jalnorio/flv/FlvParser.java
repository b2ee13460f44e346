/*
 * The caller fills data after size, raises size and calls parse; parse walks whole units from the
 * front, builds FlvHeader, AudioFrame, VideoFrame or MetaDataTag objects and passes each to the
 * listener, then moves the unread rest to the front. Because parse may replace the array, the
 * caller must read data again after every call before appending more.
 */
package com.jalnorio.flv;

/**
 * Incremental FLV parser. The caller appends bytes at data[size..] and raises size; parse() hands
 * every complete unit (the header, then tags) to the listener, keeps the incomplete rest at the
 * front of data and grows data when that unit is larger. A parser started at offset 0 expects the
 * FLV header first; one started elsewhere (a keyframe offset) expects a tag.
 */
public class FlvParser {
    public byte[] data = new byte[64 * 1024];
    public int size;
    /** Stream offset of data[0]. */
    private long offset;
    private boolean headerRead;
    private FlvTagListener listener;

    public FlvParser(long startOffset) {
        offset = startOffset;
        // A start offset other than 0 is taken as a tag boundary, so the header check is skipped.
        headerRead = startOffset != 0;
    }

    public void setListener(FlvTagListener listener) {
        this.listener = listener;
    }

    public void parse() throws FlvParseException {
        int position = 0;
        // Stays 0 unless the loop stopped on a unit whose full length is known but not yet in the
        // buffer.
        int needed = 0;
        while (true) {
            int available = size - position;
            if (!headerRead) {
                if (available < 9) {
                    break;
                }
                if (data[position] != 'F' || data[position + 1] != 'L' || data[position + 2] != 'V') {
                    throw new FlvParseException("no FLV signature at " + (offset + position));
                }
                // Bytes 5 to 8 hold the header's DataOffset; 4 more cover PreviousTagSize0. The
                // usual DataOffset of 9 gives 13 bytes.
                int length = readInt(position + 5) + 4;
                if (available < length) {
                    needed = length;
                    break;
                }
                FlvHeader header = new FlvHeader(copy(position, length));
                headerRead = true;
                position += length;
                if (listener != null) {
                    listener.onHeader(header);
                }
            } else {
                // The 11-byte tag header must be present before its size can be read.
                if (available < FlvTag.BODY) {
                    break;
                }
                // Only the low 5 bits hold the type; the upper bits are masked off before the
                // check.
                int type = data[position] & 0x1F;
                if (type != 8 && type != 9 && type != 18) {
                    throw new FlvParseException("tag type " + type + " at " + (offset + position));
                }
                // Body size is a 24-bit big-endian value in bytes 1 to 3 of the tag.
                int bodySize = ((data[position + 1] & 0xFF) << 16) | ((data[position + 2] & 0xFF) << 8)
                        | (data[position + 3] & 0xFF);
                // A body of 100 bytes gives 11 + 100 + 4 = 115 bytes, trailing PreviousTagSize
                // included.
                int length = FlvTag.BODY + bodySize + 4;
                if (available < length) {
                    needed = length;
                    break;
                }
                // The trailing PreviousTagSize must equal header plus body, 111 in the example
                // above.
                if (readInt(position + length - 4) != FlvTag.BODY + bodySize) {
                    throw new FlvParseException("tag size mismatch at " + (offset + position));
                }
                byte[] raw = copy(position, length);
                // The tag's timestamp field gets its byte offset in the stream, not a time.
                long tagOffset = offset + position;
                FlvTag tag = type == 8 ? new AudioFrame(raw, tagOffset)
                        : type == 9 ? new VideoFrame(raw, tagOffset) : new MetaDataTag(raw, tagOffset);
                position += length;
                if (listener != null) {
                    listener.onTag(tag);
                }
            }
        }
        // The buffer grows only when the waiting unit is longer than the whole array, and then to
        // exactly that length. After the move the unit starts at index 0, so an array of
        // data.length bytes is enough otherwise. A thrown exception skips this step and leaves
        // data, size and offset as they were, including units already given to the listener.
        byte[] target = needed > data.length ? new byte[needed] : data;
        System.arraycopy(data, position, target, 0, size - position);
        data = target;
        size -= position;
        // Keeps offset equal to the stream position of data[0] for the next call.
        offset += position;
    }

    private byte[] copy(int position, int length) {
        byte[] raw = new byte[length];
        System.arraycopy(data, position, raw, 0, length);
        return raw;
    }

    /**
     * Reads four bytes as a big-endian int.
     */
    private int readInt(int position) {
        return ((data[position] & 0xFF) << 24) | ((data[position + 1] & 0xFF) << 16)
                | ((data[position + 2] & 0xFF) << 8) | (data[position + 3] & 0xFF);
    }
}
