/*
 * Stand-in for an obfuscated memory-leak detector used only in local and debug builds, which can't be had here:
 * it reports that it never runs in an analyzer process and installs nothing.
 */
package com.a.a;

import android.app.Application;
import android.content.Context;

public class a_2 {
    public static boolean a(Context context) {
        return false;
    }

    public static void a(Application application) {
    }
}
