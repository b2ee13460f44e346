package com.jalnorio.mediaplayer;

/**
 * One FLV file of a quality level: its file name next to the playlist, its start time in the
 * video (seconds) and its byte size, -1 until StreamLoader learns it.
 */
class Segment {
    String name;
    double startTime;
    long size = -1;
}
