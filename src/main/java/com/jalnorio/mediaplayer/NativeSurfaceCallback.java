/*
 * Keeps the MediaPlayer's output surface in step with a SurfaceHolder: the surface is attached
 * when it is created and replaced by null when it is destroyed. Size changes need no action.
 */
package com.jalnorio.mediaplayer;

import android.view.SurfaceHolder;

class NativeSurfaceCallback implements SurfaceHolder.Callback {
    final NativeVideoPlayer player;

    NativeSurfaceCallback(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.nativePlayer.setSurface(holder.getSurface());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.nativePlayer.setSurface(null);
    }
}
