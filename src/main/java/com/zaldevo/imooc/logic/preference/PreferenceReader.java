package com.zaldevo.imooc.logic.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.model.ResponseModel;
import com.zaldevo.imooc.logic.model.StringTriple;
import com.zaldevo.imooc.logic.model.UserModel;

/**
 * The logged-in user's data, kept in the login preference file (AppConstants.LOGIN_PREFS_NAME),
 * and plain values of other named files.
 */
public class PreferenceReader {
    private static final String KEY_SIGNATURE = "sign";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_HAS_UPDATE = "hasUpdate";
    private static final String KEY_UNREAD_FRIENDS = "hasUnreadFriends";

    private static LoginCallback loginCallback;

    private static SharedPreferences userFile(Context context) {
        return context.getSharedPreferences(AppConstants.LOGIN_PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        // A null value removes the key.
        userFile(context).edit().putString(key, value).commit();
    }

    /**
     * The value stored under key in the login file, of whatever type it was stored as; "" when
     * there is none.
     */
    public static Object read(String key, Context context) {
        Object value = userFile(context).getAll().get(key);
        return value == null ? "" : value;
    }

    public static String read(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void write(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Stores the account after a login. The site's base URL goes under SERVER_URL_KEY, so the next
     * start talks to the same site.
     */
    public static void saveUser(UserModel user, Context context) {
        StringTriple site = user.getSite();
        String serverUrl = site.getSecond();
        if (serverUrl != null && !serverUrl.startsWith("http")) {
            serverUrl = "http://" + serverUrl;
        }
        userFile(context).edit()
                .putString(AppConstants.USER_ID_KEY, user.getUserId())
                .putString(AppConstants.SITE_CODE_KEY, site.getThird())
                .putString(AppConstants.TOKEN_KEY, user.getToken())
                .putString(AppConstants.MC_KEY_USERNAME, user.getUserName())
                .putString(AppConstants.KEY_NICKNAME, user.getNickname())
                .putString(AppConstants.KEY_USER_TYPE, user.getUserType())
                .putString(AppConstants.KEY_AVATAR_URL, user.getAvatarUrl())
                .putString(AppConstants.SERVER_URL_KEY, serverUrl)
                .commit();
    }

    public static void register(LoginCallback callback) {
        loginCallback = callback;
    }

    /**
     * Hands a successful login reply to the registered callback.
     */
    public static void notifyLoginSuccess(ResponseModel model) {
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(model);
        }
    }

    public static void saveAvatarUrl(String url, Context context) {
        put(context, AppConstants.KEY_AVATAR_URL, url);
    }

    public static String getAvatarUrl(Context context) {
        return userFile(context).getString(AppConstants.KEY_AVATAR_URL, "");
    }

    /**
     * A local avatar file, shown in place of the URL; null clears it.
     */
    public static void saveAvatarPath(String path, Context context) {
        put(context, AppConstants.KEY_AVATAR_PATH, path);
    }

    /**
     * null when no local avatar file is set.
     */
    public static String getAvatarPath(Context context) {
        return userFile(context).getString(AppConstants.KEY_AVATAR_PATH, null);
    }

    public static void saveNickname(String nickname, Context context) {
        put(context, AppConstants.KEY_NICKNAME, nickname);
    }

    public static void saveSignature(String signature, Context context) {
        put(context, KEY_SIGNATURE, signature);
    }

    public static String getSign(Context context) {
        return userFile(context).getString(KEY_SIGNATURE, "");
    }

    public static void saveGender(String gender, Context context) {
        put(context, KEY_GENDER, gender);
    }

    public static String getGender(Context context) {
        return userFile(context).getString(KEY_GENDER, "");
    }

    public static void setHasUpdate(boolean hasUpdate, Context context) {
        userFile(context).edit().putBoolean(KEY_HAS_UPDATE, hasUpdate).commit();
    }

    public static boolean hasUnreadFriends(Context context) {
        return userFile(context).getBoolean(KEY_UNREAD_FRIENDS, false);
    }

    /**
     * The storage that downloads and caches are kept on.
     */
    public static String getStoragePath(Context context) {
        return AppConstants.ROOT_DIR;
    }
}
