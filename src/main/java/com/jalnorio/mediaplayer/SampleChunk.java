/*
 * Plain holder that groups a byte array with a length and a timestamp.
 */
package com.jalnorio.mediaplayer;

class SampleChunk {
    byte[] data;
    int length;
    long timestamp;

    SampleChunk(byte[] data, int length, long timestamp) {
        this.data = data;
        this.length = length;
        this.timestamp = timestamp;
    }
}
