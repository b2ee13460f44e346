/*
 * Reads the running app's label, package name, version code and version name through the
 * application context MoocApplication returns. The two version getters share packageInfo, which
 * asks the PackageManager for this app's own package with flags 0 on every call; nothing is
 * cached.
 */
package com.jalnorio.app.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zaldevo.imooc.ui.mymooc.MoocApplication;

/**
 * Name, package and version of the installed app, as sent with feedback.
 */
public class AppInfo {

    /**
     * The label comes from the application info in the manifest and is loaded each call, so it
     * follows the current locale.
     */
    public static String getAppName() {
        Context context = MoocApplication.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Turns the integer versionCode into decimal text, for example 12 becomes "12".
     */
    public static String getAppCode() {
        return String.valueOf(packageInfo().versionCode);
    }

    public static String getPackageName() {
        return MoocApplication.getContext().getPackageName();
    }

    public static String getVersion() {
        return packageInfo().versionName;
    }

    /**
     * Both version getters go through this lookup, so each call queries the PackageManager again.
     */
    private static PackageInfo packageInfo() {
        Context context = MoocApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // the running app is always installed
            throw new IllegalStateException(e);
        }
    }
}
