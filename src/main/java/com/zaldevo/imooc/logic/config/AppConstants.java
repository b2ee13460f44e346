/*
 * Gathers the values several parts of the app must agree on: storage paths, broadcast actions,
 * preference file names and keys, intent extras and design-pixel sizes. The five paths stay null
 * until init() runs, and init() needs MoocApplication.getContext() to return a context, so
 * anything that reads DOWNLOAD_DIR, such as DownloadTask, must run after it. Aliases share one
 * literal, so changing that literal moves every alias together, while preferences already stored
 * and broadcasts from other senders still use the old string.
 */
package com.zaldevo.imooc.logic.config;

import android.content.Context;

import com.zaldevo.imooc.ui.mymooc.MoocApplication;

import java.io.File;

/**
 * App-wide constants. Names that play the same role hold the same value, so a broadcast is sent and
 * filtered under one action and a preference is written and read under one key.
 */
public class AppConstants {

    // Directories, set by init() under the app's external (else internal) files dir.
    public static String ROOT_DIR;
    /**
     * DownloadTask stores each file here under getFileName(); moving this path leaves earlier
     * downloads behind in the old folder.
     */
    public static String DOWNLOAD_DIR;
    public static String CACHE_DIR;
    public static String IMAGE_CACHE_DIR;
    public static String DATA_CACHE_DIR;

    /**
     * Only builds strings and creates no folder; DownloadTask.start() makes the download folder
     * before it writes.
     */
    public static void init() {
        Context context = MoocApplication.getContext();
        // getExternalFilesDir(null) returns null when shared storage is not available, so the
        // internal files dir is used instead; a later init() call can pick a different root.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        ROOT_DIR = root.getAbsolutePath();
        // Plain joins: a root of /x/files gives /x/files/download.
        DOWNLOAD_DIR = ROOT_DIR + "/download";
        CACHE_DIR = ROOT_DIR + "/cache";
        IMAGE_CACHE_DIR = ROOT_DIR + "/image";
        DATA_CACHE_DIR = ROOT_DIR + "/data";
    }

    /**
     * Prefix of every app-defined action below; ACTION_NETWORK_CHANGE is the only action without
     * it.
     */
    private static final String ACTION = "cn.com.jalnorio.henanmuq.action.";

    // Login: sent after a login, reloads the profile in the menu and the settings.
    public static final String LOGIN_SUCCESS_ACTION = ACTION + "LOGIN_SUCCESS";
    /**
     * All four login names hold one string, so a receiver registered under any of them hears a
     * broadcast sent under any other.
     */
    public static final String ACTION_LOGIN_SUCCESS = LOGIN_SUCCESS_ACTION;
    public static final String MC_ACTION_USER_INFO_UPDATE = LOGIN_SUCCESS_ACTION;
    public static final String ACTION_REFRESH_USER_INFO = LOGIN_SUCCESS_ACTION;
    // Avatar or profile changed: shows the new avatar (and, in the menu header, the nickname).
    public static final String ACTION_USER_INFO_CHANGED = ACTION + "PROFILE_UPDATE";
    public static final String ACTION_PROFILE_UPDATE = ACTION_USER_INFO_CHANGED;
    public static final String MC_ACTION_PROFILE_IMAGE_UPDATE = ACTION_USER_INFO_CHANGED;
    public static final String ACTION_USER_IMAGE_CHANGED = ACTION_USER_INFO_CHANGED;
    // Logout.
    public static final String ACTION_LOGOUT = ACTION + "LOGOUT";
    public static final String MC_ACTION_LOGOUT = ACTION_LOGOUT;
    public static final String ACTION_RESET_USER_INFO = ACTION_LOGOUT;
    // Messages and sync.
    public static final String ACTION_SYNC = ACTION + "NEW_MESSAGE";
    public static final String MC_ACTION_NEW_MESSAGE = ACTION_SYNC;
    public static final String ACTION_DOWNLOAD = ACTION + "MESSAGE_CHANGED";
    public static final String MC_ACTION_MESSAGE_CHANGED = ACTION_DOWNLOAD;
    // Downloads: a state change rebinds the rows and reloads the course list, a finished
    // download reloads the sections.
    public static final String ACTION_DOWNLOAD_STATE = ACTION + "DOWNLOAD_STATE";
    /**
     * State and progress are different actions, so a receiver filtering on state changes hears no
     * per-chunk progress.
     */
    public static final String ACTION_DOWNLOAD_CHANGED = ACTION_DOWNLOAD_STATE;
    public static final String ACTION_DOWNLOAD_PROGRESS = ACTION + "DOWNLOAD_PROGRESS";
    public static final String ACTION_DOWNLOAD_FINISHED = ACTION + "DOWNLOAD_FINISHED";
    /**
     * A finished download and a sections change arrive as the same broadcast.
     */
    public static final String ACTION_SECTIONS_CHANGED = ACTION_DOWNLOAD_FINISHED;
    public static final String ACTION_WIFI_CONNECTED = ACTION + "WIFI_CONNECTED";
    /**
     * The system connectivity action, so filtering on it receives platform network changes rather
     * than an app broadcast.
     */
    public static final String ACTION_NETWORK_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String ACTION_CACHE_CHANGED = ACTION + "CACHE_CHANGED";
    // Course lists.
    public static final String ACTION_COURSE_CHANGED = ACTION + "COURSE_CHANGED";
    /**
     * Three names share the course refresh action; the course list refresh below is a separate
     * action.
     */
    public static final String COURSE_REFRESH_ACTION = ACTION + "COURSE_REFRESH";
    public static final String ACTION_COURSE_REFRESH = COURSE_REFRESH_ACTION;
    public static final String ACTION_REFRESH_COURSE = COURSE_REFRESH_ACTION;
    public static final String COURSE_LIST_REFRESH_ACTION = ACTION + "COURSE_LIST_REFRESH";
    public static final String ACTION_REFRESH_LIST = COURSE_LIST_REFRESH_ACTION;
    public static final String ACTION_REFRESH_CLASS = ACTION + "CLASS_REFRESH";
    public static final String RELOAD_IF_EMPTY_ACTION = ACTION + "RELOAD_IF_EMPTY";
    public static final String NOTICE_REFRESH_ACTION = ACTION + "NOTICE_REFRESH";

    // The login/user preference file that PreferenceReader reads, and its keys.
    public static final String LOGIN_PREFS_NAME = "user_info";
    public static final String PREFERENCE_NAME = LOGIN_PREFS_NAME;
    public static final String USER_ID_KEY = "userId";
    public static final String KEY_USER_ID = USER_ID_KEY;
    public static final String ACCOUNT_ID = USER_ID_KEY;
    public static final String CURRENT_USER_ID = USER_ID_KEY;
    public static final String SITE_CODE_KEY = "siteCode";
    public static final String KEY_SITE_CODE = SITE_CODE_KEY;
    public static final String SITE_CODE = SITE_CODE_KEY;
    public static final String PREF_SITE_CODE = SITE_CODE_KEY;
    /**
     * KEY_SITE_ID reads and writes the siteCode entry, not a separate id.
     */
    public static final String KEY_SITE_ID = SITE_CODE_KEY;
    /**
     * RequestConfig.getToken reads this entry whatever the url.
     */
    public static final String TOKEN_KEY = "token";
    public static final String PREF_TOKEN = TOKEN_KEY;
    public static final String MC_KEY_USERNAME = "userName";
    public static final String KEY_USER_NAME = MC_KEY_USERNAME;
    /**
     * The login id is read from the same userName entry.
     */
    public static final String KEY_LOGIN_ID = MC_KEY_USERNAME;
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_USER_TYPE = "userType";
    public static final String KEY_AVATAR_URL = "pic";
    public static final String KEY_AVATAR_PATH = "avatarPath";
    public static final String CONFIG_KEY = "serverConfig";
    public static final String SERVER_URL_KEY = "serverUrl";
    public static final String DEVICE_ID_KEY = "deviceId";
    public static final String PREF_KEY = "courseTypeUrl";
    public static final String PREFERENCE_VALUE_KEY = "shareValue";
    public static final String NO_USER_ID = "";
    public static final String DEFAULT_VALUE = "";
    public static final String DEFAULT_SITE_CODE = "default";
    public static final String DEFAULT_REQUEST_URL = "";

    // Settings file: "allow mobile data" (one switch under three names) and auto save.
    public static final String SETTING_PREFS = "settings";
    public static final String SETTINGS_FILE = SETTING_PREFS;
    public static final String SETTINGS_PREFS = SETTING_PREFS;
    public static final String SETTINGS_PREFS_NAME = SETTING_PREFS;
    public static final String PREFS_SETTINGS = SETTING_PREFS;
    public static final String PREF_NAME = SETTING_PREFS;
    /**
     * One stored switch: playback and download over mobile data are allowed or refused together.
     */
    public static final String KEY_ALLOW_MOBILE_NETWORK = "allowMobileNetwork";
    public static final String ALLOW_MOBILE_PLAY = KEY_ALLOW_MOBILE_NETWORK;
    public static final String KEY_MOBILE_DOWNLOAD = KEY_ALLOW_MOBILE_NETWORK;
    public static final String KEY_AUTO_SAVE = "autoSave";
    /**
     * A third preference file, separate from the login and settings files.
     */
    public static final String PLUGIN_STATE_PREFS = "plugin_state";

    // Intent extras.
    public static final String IMAGE_PATH = "imagePath";
    public static final String IMAGE_PATH_LIST = "imagePathList";

    // Sizes in design pixels (1080 wide) for DisplayScale.
    public static final int COURSE_IMAGE_WIDTH = 360;
    public static final int courseImageWidth = COURSE_IMAGE_WIDTH;
    public static final int COURSE_IMAGE_SCALE = COURSE_IMAGE_WIDTH;
    public static final int COURSE_IMAGE_SIZE = COURSE_IMAGE_WIDTH;
    public static final int COURSE_TYPE_IMAGE_SIZE = 150;
    public static final int DESIGN_IMAGE_WIDTH = 1080;
    /**
     * Equal values but separate constants, so each can change alone.
     */
    public static final int EMPTY_VIEW_SIZE = 400;
    public static final int DETAIL_HEADER_HEIGHT = 400;
    public static final int AVATAR_SIZE = 180;
}
