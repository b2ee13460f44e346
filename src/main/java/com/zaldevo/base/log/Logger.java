/*
 * Writes messages to the Android log under a caller-given tag, gated by a global on/off switch and
 * a numeric level; a null message is logged as "null值".
 */
package com.zaldevo.base.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Logger {
    private static List tags = new ArrayList();

    /**
     * Each method returns early only when level is below its own priority, so a higher level lets
     * more through. At the default ERROR (6) all four methods write. Set to VERBOSE (2), only
     * verbose writes, because 2 < DEBUG (3), 2 < INFO (4) and 2 < ERROR (6).
     */
    public static int level = Log.ERROR;
    public static boolean enabled = true;

    static {
        tags.add("MCHttpClient");
    }

    private static String sanitize(String message) {
        return message;
    }

    public static void debug(String tag, String message) {
        if (!Logger.enabled) {
            return;
        }

        if (Logger.level < Log.DEBUG) {
            return;
        }

        message = message == null ? "null值" : message;
        Log.d(tag, sanitize(message));
    }

    public static void error(String tag, String message) {
        if (!Logger.enabled) {
            return;
        }

        if (Logger.level < Log.ERROR) {
            return;
        }

        message = message == null ? "null值" : message;
        Log.e(tag, sanitize(message));
    }

    public static void info(String tag, String message) {
        if (!Logger.enabled) {
            return;
        }

        if (Logger.level < Log.INFO) {
            return;
        }

        message = message == null ? "null值" : message;
        Log.i(tag, sanitize(message));
    }

    public static void verbose(String tag, String message) {
        if (!Logger.enabled) {
            return;
        }

        if (Logger.level < Log.VERBOSE) {
            return;
        }

        message = message == null ? "null值" : message;
        Log.v(tag, sanitize(message));
    }
}
