package com.zaldevo.imooc.ui.notic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;

import com.zaldevo.base.asyncimage.ImageLoader;

/**
 * Images of a notice's HTML for Html.fromHtml (course and public notice lists). getDrawable must
 * answer at once, so it returns an empty drawable that NoticeImageListener fills when the
 * project's ImageLoader has the picture (at once when it is cached).
 */
public class NoticeImageGetter implements Html.ImageGetter {
    private final Context context;

    public NoticeImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable drawable = new LevelListDrawable();
        ImageLoader.getInstance().load(source, 0, 0, true, null, null, new NoticeImageListener(context, drawable));
        return drawable;
    }
}
