/*
 * Fills the LevelListDrawable that Html.fromHtml already holds once the notice image arrives.
 */
package com.zaldevo.imooc.ui.notic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;

import com.zaldevo.base.asyncimage.ImageLoadListener;

/**
 * Puts a loaded notice image into the drawable NoticeImageGetter returned; a failed load leaves it
 * empty.
 */
class NoticeImageListener implements ImageLoadListener {
    final Context context;
    final LevelListDrawable drawable;

    NoticeImageListener(Context context, LevelListDrawable drawable) {
        this.context = context;
        this.drawable = drawable;
    }

    @Override
    public void onLoadComplete(String url, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Level 1 now maps to the bitmap; the drawable starts at level 0, so switching to 1 makes
        // it show.
        drawable.addLevel(1, 1, new BitmapDrawable(context.getResources(), bitmap));
        drawable.setLevel(1);
        // Bounds set to the bitmap's pixel size; without them the drawable keeps empty bounds and
        // takes no space.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
}
