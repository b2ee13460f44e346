/*
 * Wraps Android SharedPreferences opened with MODE_PRIVATE. Each create call opens the named file
 * into a static field, so every instance and clearAll use the file opened most recently. Writes
 * use commit() and ignore its result. Exceptions are printed, and reads then return false or "".
 */
package com.zaldevo.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private static String app_name = "imooc";
    private static PreferenceStore instance = null;
    /**
     * Static, so a later create with another name redirects all existing instances.
     */
    private static SharedPreferences preferences = null;

    private PreferenceStore(Context context, String name) {
        try {
            preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new instance on every call, and each call replaces the shared preferences.
     */
    public static PreferenceStore create(Context context, String name) {
        return new PreferenceStore(context, name);
    }

    /**
     * The context argument is not used. Only the most recently opened file is cleared, and nothing
     * happens before any create.
     */
    public static void clearAll(Context context) {
        try {
            if (preferences != null) {
                preferences.edit().clear().commit();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putInt(String key, int value) {
        try {
            // If getSharedPreferences failed, preferences is null, and the NullPointerException is
            // caught and printed.
            preferences.edit().putInt(key, value).commit();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putString(String key, String value) {
        try {
            preferences.edit().putString(key, value).commit();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getBoolean(String key) {
        boolean bool = false;
        try {
            bool = preferences.getBoolean(key, false);
            return bool;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * On an exception this returns false, not defaultValue.
     */
    public boolean getBooleanWithDefault(String key, boolean defaultValue) {
        boolean result = false;
        try {
            result = preferences.getBoolean(key, defaultValue);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns "" when the key is missing or the read fails.
     */
    public String getString(String key) {
        try {
            String str = preferences.getString(key, "");
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void putBoolean(String key, boolean value) {
        try {
            preferences.edit().putBoolean(key, value).commit();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
