package com.jalnorio.flv;

/**
 * The bytes are not an FLV stream: bad signature, unknown tag type or a tag size that disagrees
 * with the size written after it.
 */
public class FlvParseException extends Exception {

    public FlvParseException(String message) {
        super(message);
    }
}
