package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer r1's MediaFormat, which no registry serves. Keeps the picture size the
 * video renderer reports (-1 when absent).
 */
public final class MediaFormat {

    public final int width;
    public final int height;

    private MediaFormat(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static MediaFormat createFromFrameworkMediaFormatV16(android.media.MediaFormat format) {
        return new MediaFormat(readInt(format, android.media.MediaFormat.KEY_WIDTH),
                readInt(format, android.media.MediaFormat.KEY_HEIGHT));
    }

    private static int readInt(android.media.MediaFormat format, String key) {
        return format.containsKey(key) ? format.getInteger(key) : -1;
    }
}
