/*
 * Callback interface that receives a JalnorioMediaPlayerMP4Fragment through onMp4Attach.
 */
package com.jalnorio.media;

public interface OnMp4AttachListener
{
    void onMp4Attach(JalnorioMediaPlayerMP4Fragment mp4Player);
}
