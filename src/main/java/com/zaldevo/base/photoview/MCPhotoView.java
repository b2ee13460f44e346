/*
 * Shows a loaded image with its own zoom factor and reports single taps. Each touch event goes
 * first to a GestureDetector whose TapGestureListener calls onTap, then to MCImageView's own
 * handling.
 */
package com.zaldevo.base.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zaldevo.base.asyncimage.BitmapTransformer;
import com.zaldevo.base.asyncimage.ImageLoader;
import com.zaldevo.base.asyncimage.ImageShape;
import com.zaldevo.base.asyncimage.MCImageView;

/**
 * Image view for the full-screen viewer: a network image with a zoom scale and tap callbacks.
 */
public class MCPhotoView extends MCImageView {
    /**
     * 1 means unzoomed; getScale returns the value last set, even while an animated change is
     * still running.
     */
    private float scale = 1f;
    private OnViewTapListener viewTapListener;
    private final GestureDetector detector;

    public MCPhotoView(Context context) {
        this(context, null);
    }

    public MCPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new TapGestureListener(this));
    }

    public void loadImage(String url, ImageLoader loader, int width, int height, boolean fullSize,
                          ImageShape shape, BitmapTransformer transformer) {
        // Passes null for the overload's last argument.
        loadImage(url, loader, width, height, fullSize, shape, transformer, null);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale, boolean animate) {
        this.scale = scale;
        // The animated path changes scaleX/scaleY over time, but the field is already updated, so
        // getScale runs ahead of the visible size.
        if (animate) {
            animate().scaleX(scale).scaleY(scale);
        } else {
            setScaleX(scale);
            setScaleY(scale);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        // super runs even when the detector handled the event, and the event counts as consumed if
        // either one claimed it.
        return super.onTouchEvent(event) || handled;
    }

    /**
     * A completed single tap at view coordinates x, y.
     */
    protected void onTap(float x, float y) {
        if (viewTapListener != null) {
            viewTapListener.onViewTap(this, x, y);
        }
    }
}
