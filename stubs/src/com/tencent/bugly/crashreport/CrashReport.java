/*
 * Stand-in for the Tencent Bugly crash-report service, which can't be had here: it records nothing and sends nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
