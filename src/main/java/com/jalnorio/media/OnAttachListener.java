/*
 * Callback interface that receives a JalnorioMediaPlayerCommonFragment through onAttach.
 */
package com.jalnorio.media;

public interface OnAttachListener
{
    void onAttach(JalnorioMediaPlayerCommonFragment jalnorioPlayer);
}
