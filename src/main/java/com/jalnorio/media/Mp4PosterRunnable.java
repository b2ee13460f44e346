/*
 * Runnable that puts a poster bitmap on the MP4 fragment's background view when it runs; the cast
 * requires that view to be an ImageView.
 */
package com.jalnorio.media;

import android.graphics.Bitmap;
import android.widget.ImageView;

class Mp4PosterRunnable
    implements Runnable {
    final JalnorioMediaPlayerMP4Fragment owner;
    final Bitmap bitmap;

    Mp4PosterRunnable(JalnorioMediaPlayerMP4Fragment whatymediaplayermp4fragment, Bitmap bitmap1) {
        owner = whatymediaplayermp4fragment;
        bitmap = bitmap1;
    }

    public void run()
    {
        ((ImageView)owner.backgroundView).setImageBitmap(bitmap);
    }
}
