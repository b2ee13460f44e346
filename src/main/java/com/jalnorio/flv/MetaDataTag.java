/*
 * Reads the body of a script tag as AMF0: first the name string, then the value. Only for
 * "onMetaData" does it look for a keyframes object with times and filepositions lists, which it
 * copies into two arrays of equal length. readValue, readProperties and readString share the
 * position cursor, and each moves it past what it read. Any overrun or cast failure ends the read,
 * and both arrays stay null.
 */
package com.jalnorio.flv;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A script data tag. parse() reads its AMF0 values; for "onMetaData" it takes keyframes.times
 * (seconds) and keyframes.filepositions (byte offsets of the keyframe tags). Both stay null when
 * the tag has no keyframe table or cannot be read.
 */
public class MetaDataTag extends FlvTag {
    /**
     * Seconds from the keyframes table, in the same order as filePositions.
     */
    public double[] times;
    /**
     * Byte offsets of keyframe tags, truncated from the AMF doubles.
     */
    public long[] filePositions;
    /**
     * Cursor into data that the read methods share; parse resets it to the body start.
     */
    private int position;

    MetaDataTag(byte[] data, long timestamp) {
        super(data, timestamp);
    }

    public void parse() {
        // Cleared first, so a failed second call does not leave results from an earlier one.
        times = null;
        filePositions = null;
        position = BODY;
        try {
            // A first value that is not the string "onMetaData", or is null, ends the parse with
            // no table.
            if (!"onMetaData".equals(readValue())) {
                return;
            }
            Object metadata = readValue();
            // An AMF object and an ECMA array both come back as a Map, so either form of metadata
            // works.
            Object keyframes = metadata instanceof Map ? ((Map) metadata).get("keyframes") : null;
            if (!(keyframes instanceof Map)) {
                return;
            }
            // A value that is present but not a list throws ClassCastException, which the catch
            // below swallows.
            List timeList = (List) ((Map) keyframes).get("times");
            List positionList = (List) ((Map) keyframes).get("filepositions");
            if (timeList == null || positionList == null) {
                return;
            }
            // Lists of different lengths are cut to the shorter, for example 5 times and 4
            // positions give 4 entries.
            int count = Math.min(timeList.size(), positionList.size());
            double[] keyTimes = new double[count];
            long[] keyPositions = new long[count];
            for (int i = 0; i < count; i++) {
                // Each element must be an AMF number (a Double); any other type throws and leaves
                // both arrays null.
                keyTimes[i] = ((Double) timeList.get(i)).doubleValue();
                keyPositions[i] = ((Double) positionList.get(i)).longValue();
            }
            // Assigned only after both arrays are full, so a failure partway never leaves one set
            // without the other.
            times = keyTimes;
            filePositions = keyPositions;
        } catch (RuntimeException e) {
            // A truncated or malformed value: no keyframe table.
        }
    }

    /** Number, boolean, string, object, ECMA array, strict array; null for the other types. */
    private Object readValue() {
        // Reads the one-byte type marker and moves past it.
        int type = data[position++] & 0xFF;
        switch (type) {
            case 0:
                position += 8;
                // Type 0 is an 8-byte big-endian IEEE double, read after the cursor has already
                // moved past it.
                return Double.longBitsToDouble(readUnsigned(position - 8, 8));
            case 1:
                // Type 1 is one byte; any value other than zero is true.
                return data[position++] != 0;
            case 2:
                return readString();
            case 3:
                return readProperties();
            case 8:
                // An ECMA array skips its 4-byte count and is read like an object, up to the end
                // marker.
                position += 4;
                return readProperties();
            case 10: {
                // A strict array holds a 4-byte count, then that many values of any type.
                int count = (int) readUnsigned(position, 4);
                position += 4;
                List list = new ArrayList();
                for (int i = 0; i < count; i++) {
                    list.add(readValue());
                }
                return list;
            }
            case 11:
                // A date is skipped: an 8-byte double and a 2-byte time zone make 10 bytes.
                position += 10;
                return null;
            case 12: {
                int length = (int) readUnsigned(position, 4);
                // A long string is skipped: a 4-byte length, then that many bytes.
                position += 4 + length;
                return null;
            }
            case 7:
                // A reference is skipped as its 2-byte index.
                position += 2;
                return null;
            case 5:
            // Null (5) and undefined (6) carry no payload.
            case 6:
                return null;
            default:
                // Any other marker ends the read; parse catches this as a RuntimeException.
                throw new IllegalArgumentException("AMF0 type " + type);
        }
    }

    /** Name/value pairs up to the empty name followed by the object end marker (9). */
    private Map readProperties() {
        Map map = new HashMap();
        while (true) {
            String name = readString();
            // An empty name that is not followed by 9 is stored as a property under the empty key.
            if (name.length() == 0 && data[position] == 9) {
                position++;
                return map;
            }
            map.put(name, readValue());
        }
    }

    private String readString() {
        int length = (int) readUnsigned(position, 2);
        position += 2;
        // The bytes are decoded as UTF-8; a length past the end of data throws, and parse catches
        // it.
        String value = new String(data, position, length, Charset.forName("UTF-8"));
        position += length;
        return value;
    }

    /**
     * Joins count bytes big-endian, for example 0x01 0x02 gives 258.
     */
    private long readUnsigned(int offset, int count) {
        long value = 0;
        for (int i = 0; i < count; i++) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }
}
