package com.zaldevo.base.asyncimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows an image loaded by ImageLoader, in the manner of Volley's
 * NetworkImageView: the default image while loading or without a url, the error image on failure.
 */
public class MCImageView extends ImageView implements ImageLoadListener {
    private int defaultImageId;
    private int errorImageId;
    private String url;
    private ImageLoadListener listener;

    public MCImageView(Context context) {
        super(context);
    }

    public MCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultImageResId(int defaultImage) {
        this.defaultImageId = defaultImage;
    }

    public void setErrorImageResId(int errorImage) {
        this.errorImageId = errorImage;
    }

    public void setImageUrl(String url) {
        setImageUrl(url, ImageLoader.getInstance());
    }

    public void setImageUrl(String url, ImageLoader loader) {
        loadImage(url, loader, 0, 0, false, ImageShape.RECTANGULAR_IMAGE, null, null);
    }

    public void loadImage(String url, ImageLoader loader, int width, int height, boolean fullSize,
                          ImageShape shape, ImageLoadListener listener) {
        loadImage(url, loader, width, height, fullSize, shape, null, listener);
    }

    protected void loadImage(String url, ImageLoader loader, int width, int height, boolean fullSize,
                             ImageShape shape, BitmapTransformer transformer, ImageLoadListener listener) {
        this.url = url;
        this.listener = listener;
        // Without a default image the current drawable (often a placeholder the caller set) stays.
        if (defaultImageId != 0) {
            setImageResource(defaultImageId);
        }
        if (url == null || url.length() == 0) {
            return;
        }
        (loader != null ? loader : ImageLoader.getInstance()).load(url, width, height, fullSize, shape, transformer, this);
    }

    @Override
    public void onLoadComplete(String url, Bitmap bitmap) {
        // A recycled view may have been given another url since this load started.
        if (!url.equals(this.url)) {
            return;
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else if (errorImageId != 0) {
            setImageResource(errorImageId);
        }
        if (listener != null) {
            listener.onLoadComplete(url, bitmap);
        }
    }
}
