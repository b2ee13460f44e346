/*
 * Callback interface that receives an int time through onSeekTo.
 */
package com.jalnorio.media;

public interface OnSeekToListener
{
    void onSeekTo(int time);
}
