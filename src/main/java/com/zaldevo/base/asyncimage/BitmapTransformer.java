package com.zaldevo.base.asyncimage;

import android.graphics.Bitmap;

/**
 * Post-processes a decoded bitmap on the loader thread; a null return keeps the bitmap unchanged.
 */
public interface BitmapTransformer {
    /**
     * Called first, with the sample size and target density the bitmap was decoded with.
     */
    Bitmap transform(Bitmap bitmap, int inSampleSize, int inTargetDensity);

    Bitmap transform(Bitmap bitmap, ImageShape shape);
}
