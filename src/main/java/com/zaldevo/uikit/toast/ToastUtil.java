package com.zaldevo.uikit.toast;

import android.content.Context;
import android.widget.Toast;

import com.zaldevo.imooc.ui.mymooc.MoocApplication;

/**
 * show and showToast are the same call; the variants without a Context use the application context.
 */
public class ToastUtil {

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Toast.LENGTH_LONG (1) shows long; any other duration shows short.
     */
    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showToast(CharSequence text) {
        show(MoocApplication.getContext(), text, Toast.LENGTH_SHORT);
    }
}
