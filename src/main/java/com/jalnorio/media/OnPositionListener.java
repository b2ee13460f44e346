/*
 * Callback interface that receives an int time through onPosition.
 */
package com.jalnorio.media;

public interface OnPositionListener
{
    void onPosition(int time);
}
