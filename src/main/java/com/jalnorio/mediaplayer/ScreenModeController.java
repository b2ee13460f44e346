/*
 * Reports whether the player is in small mode and switches into it; the fragment picks icons and
 * bar height from it.
 */
package com.jalnorio.mediaplayer;

public interface ScreenModeController {
    boolean isSmallMode();

    void enterSmallMode();
}
