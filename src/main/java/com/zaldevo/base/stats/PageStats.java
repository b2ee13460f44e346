package com.zaldevo.base.stats;

import android.content.Context;

/**
 * Page statistics hooks; nothing collects them, so every call does nothing.
 */
public class PageStats {

    /**
     * kind: 0 activity, 1 fragment.
     */
    public static void start(String page, Context context, int kind) {
    }

    public static void stop(String page, Context context, int kind) {
    }

    public static void startSession(Context context) {
    }

    public static void stopSession(Context context) {
    }

    public static void startSession(Context context, String page) {
    }

    public static void stopSession(Context context, String page) {
    }
}
