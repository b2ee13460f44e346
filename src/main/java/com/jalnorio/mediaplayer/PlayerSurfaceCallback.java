/*
 * Routes SurfaceHolder lifecycle events into VideoPlayer.setSurface, so the video renderer gets
 * the new surface on creation and null on destruction.
 */
package com.jalnorio.mediaplayer;

import android.view.Surface;
import android.view.SurfaceHolder;

class PlayerSurfaceCallback implements SurfaceHolder.Callback {
    final VideoPlayer player;

    PlayerSurfaceCallback(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setSurface(holder.getSurface());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.setSurface((Surface) null);
    }
}
