package com.zaldevo.imooc.logic.utils;

import android.content.Context;

public class DpUtils {

    /**
     * Rounds to the nearest pixel, e.g. 9 dp at density 1.5 gives 14.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
