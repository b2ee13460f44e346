/*
 * Wraps one inflated row and finds each child view by id only once, keeping it in a SparseArray so
 * later binds of a recycled row skip findViewById. Each setter gets the child through getView and
 * casts it to the widget type it needs, so the id must name a view of that type.
 */
package com.zaldevo.base.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldevo.base.asyncimage.ImageLoadListener;
import com.zaldevo.base.asyncimage.ImageLoader;
import com.zaldevo.base.asyncimage.ImageShape;
import com.zaldevo.base.asyncimage.MCImageView;

/**
 * Holds one list row and caches the row's child views by id.
 */
public class ViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<View>();

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int id) {
        View view = views.get(id);
        // An id missing from the row gives null, which is stored but reads back as a miss, so the
        // search repeats on every call.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) reads the number in sp.
     */
    public void setTextSize(int id, int size) {
        ((TextView) getView(id)).setTextSize(size);
    }

    /**
     * false hides the view with GONE.
     */
    public void setVisible(int id, boolean visible) {
        // GONE, unlike INVISIBLE, also gives up the view's layout space.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
    }

    public void setDefaultImageResId(int id, int resId) {
        ((MCImageView) getView(id)).setDefaultImageResId(resId);
    }

    public void setProgress(int id, int progress, int max) {
        ProgressBar bar = (ProgressBar) getView(id);
        // Max is set first because progress is clamped to the current max: progress 150 of 200 set
        // before the max would stop at the default 100.
        bar.setMax(max);
        bar.setProgress(progress);
    }

    /**
     * progress in percent of the bar's max (100 unless set).
     */
    public void setProgress(int id, int percent) {
        ((ProgressBar) getView(id)).setProgress(percent);
    }

    public void setClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    /**
     * Loads url into the MCImageView with this id.
     */
    public void loadImage(int id, String url, ImageLoader loader, int width, int height, boolean fullSize,
                          ImageShape shape, ImageLoadListener listener) {
        ((MCImageView) getView(id)).loadImage(url, loader, width, height, fullSize, shape, listener);
    }
}
