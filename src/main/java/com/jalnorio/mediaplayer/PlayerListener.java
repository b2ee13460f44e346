/*
 * Callbacks that receive the player as it is attached or detached.
 */
package com.jalnorio.mediaplayer;

public interface PlayerListener {
    void onPlayerAttached(PlayerControls player);

    void onPlayerDetached(PlayerControls player);
}
