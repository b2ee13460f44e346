/*
 * Callback interface with one method, onControlsChanged, which takes no arguments.
 */
package com.jalnorio.media;

public interface OnControlsListener
{
    void onControlsChanged();
}
