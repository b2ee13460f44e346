/*
 * Process-wide settings kept in public static fields with no synchronization. Any class can read
 * or overwrite them, and every caller sees the same values for as long as the process lives. All
 * of them start null, empty or false, except autoMode, which starts true.
 */
package com.zaldevo.imooc.logic.utils;

public class AppSettings {
    public static String primaryValue = null;
    /**
     * A boxed Boolean, unlike the other flags, so it can also be assigned null.
     */
    public static Boolean initialized = false;
    public static String[] entries = new String[]{};
    public static boolean enabled = false;
    public static String currentId = null;
    public static String currentName = null;
    public static boolean autoMode = true;
    public static String extraValue = null;
    public static String extraName = null;
    public static String extraPath = null;
    public static boolean visible = false;

    // Set by AppConfig and the login screens.
    public static String baseUrl = null;
    public static String schoolId = null;
    public static String deviceId = null;
    public static boolean autoLogin = false;
    public static String cookie = null;
    public static String token = null;
    public static boolean offlineMode = false;
    public static String[] extraArgs = new String[]{};
    public static String accountName = null;
    public static String loginConfig = null;
}
