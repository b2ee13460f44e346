/*
 * Runnable that shows a bitmap in the fragment's background view; because it touches a view, it
 * must run on the main thread.
 */
package com.jalnorio.mediaplayer;

import android.graphics.Bitmap;

class ThumbnailUpdater implements Runnable {
    final JalnorioMediaPlayerJSONFragment fragment;
    final Bitmap bitmap;

    ThumbnailUpdater(JalnorioMediaPlayerJSONFragment fragment, Bitmap bmp) {
        this.fragment = fragment;
        this.bitmap = bmp;
    }

    @Override
    public void run() {
        fragment.backgroundView.setImageBitmap(bitmap);
    }
}
