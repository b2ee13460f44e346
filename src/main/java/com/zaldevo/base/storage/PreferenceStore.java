package com.zaldevo.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper over one SharedPreferences file. Every failure is printed and swallowed, and the getters
 * then return false or "".
 */
public class PreferenceStore {
    private static String app_name = "imooc";
    private static PreferenceStore instance = null;
    /**
     * This field is static, so each create() replaces the file used by every existing instance and
     * by clearAll().
     */
    private static SharedPreferences preferences = null;

    private PreferenceStore(Context paramContext, String paramString) {
        try {
            // Mode 0 is Context.MODE_PRIVATE.
            preferences = paramContext.getSharedPreferences(paramString, 0);
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public static PreferenceStore create(Context paramContext, String paramString) {
        return new PreferenceStore(paramContext, paramString);
    }

    /**
     * The Context is not used. This clears whichever file the latest create() opened, and does
     * nothing before the first create().
     */
    public static void clearAll(Context paramContext) {
        try {
            if (preferences != null) {
                preferences.edit().clear().commit();
                return;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public void putInt2(String paramString, int paramInt) {
        try {
            // commit() writes synchronously, and its success flag is ignored.
            preferences.edit().putInt(paramString, paramInt).commit();
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public void putString2(String paramString1, String paramString2) {
        try {
            preferences.edit().putString(paramString1, paramString2).commit();
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public boolean getBoolean(String paramString) {
        boolean bool = false;
        try {
            bool = preferences.getBoolean(paramString, false);
            return bool;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return bool;
    }

    public boolean getBooleanWithDefault(String paramString, boolean paramBoolean) {
        boolean result = false;
        try {
            result = preferences.getBoolean(paramString, paramBoolean);
            return result;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return result;
    }

    public String getString(String paramString) {
        try {
            String str = preferences.getString(paramString, "");
            return str;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        // Reached only after an exception, since a missing key already yields "" above.
        return "";
    }

    public void putBoolean2(String paramString, boolean paramBoolean) {
        try {
            preferences.edit().putBoolean(paramString, paramBoolean).commit();
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
