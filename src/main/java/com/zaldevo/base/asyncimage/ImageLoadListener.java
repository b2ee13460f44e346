package com.zaldevo.base.asyncimage;

import android.graphics.Bitmap;

/**
 * Called on the UI thread when a load ends; bitmap is null when the image could not be loaded.
 */
public interface ImageLoadListener {
    void onLoadComplete(String url, Bitmap bitmap);
}
