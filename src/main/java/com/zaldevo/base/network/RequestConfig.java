package com.zaldevo.base.network;

import android.content.Context;

import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.preference.PreferenceReader;

/**
 * Per-request settings read by HttpHelper: timeout and the login values that UserInfoCallback
 * stores in the login prefs file.
 */
public class RequestConfig {
    /**
     * 0: HttpHelper's 30 s default.
     */
    public int getTimeout() {
        return 0;
    }

    public String getLoginType(Context context) {
        return PreferenceReader.read("learloginType", context).toString();
    }

    /**
     * The same token is sent to every url.
     */
    public String getToken(Context context, String url) {
        return PreferenceReader.read(AppConstants.TOKEN_KEY, context).toString();
    }
}
