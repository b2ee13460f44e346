/*
 * Callback interface that receives an int time through onSeek.
 */
package com.jalnorio.media;

public interface OnSeekListener
{
    void onSeek(int time);
}
