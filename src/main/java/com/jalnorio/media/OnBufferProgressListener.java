/*
 * Callback interface that receives an int named percent through onBufferProgress.
 */
package com.jalnorio.media;

public interface OnBufferProgressListener
{
    void onBufferProgress(int percent);
}
