package com.jalnorio.flv;

/**
 * Receives each complete unit FlvParser.parse finds, in stream order.
 */
public interface FlvTagListener {
    void onHeader(FlvHeader header);

    void onTag(FlvTag tag);
}
