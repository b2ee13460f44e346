package com.zaldevo.base.asyncimage;

import android.graphics.Bitmap;

/**
 * One image load: run() first executes on a loader thread to fetch the bitmap, then posts itself to
 * the UI thread, where the second run() hands the result to the listener.
 */
final class ImageRequest implements Runnable {
    private final ImageLoader loader;
    private final String key;
    private final String url;
    private final int width;
    private final int height;
    private final boolean fullSize;
    private final ImageShape shape;
    private final BitmapTransformer transformer;
    private final ImageLoadListener listener;

    private boolean fetched;
    private Bitmap bitmap;

    ImageRequest(ImageLoader loader, String key, String url, int width, int height, boolean fullSize,
                 ImageShape shape, BitmapTransformer transformer, ImageLoadListener listener) {
        this.loader = loader;
        this.key = key;
        this.url = url;
        this.width = width;
        this.height = height;
        this.fullSize = fullSize;
        this.shape = shape;
        this.transformer = transformer;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!fetched) {
            bitmap = loader.fetch(key, url, width, height, fullSize, shape, transformer);
            fetched = true;
            loader.handler.post(this);
        } else {
            listener.onLoadComplete(url, bitmap);
        }
    }
}
