/*
 * Playback states that the listeners and handler check to decide which UI actions apply.
 */
package com.jalnorio.mediaplayer;

public enum PlayerState {
    Idle, Preparing, PreparingPaused, Prepared, Buffering, BufferingPaused, PLAYING, Paused, PlaybackCompleted
}
