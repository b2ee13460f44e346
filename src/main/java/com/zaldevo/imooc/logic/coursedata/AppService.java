/*
 * Sends two requests about the app through the inherited post: an upgrade check with the installed
 * version name and code, the app type and the platform, and a feedback message with a contact.
 * Each builds a fresh map, which post completes with the stored login token, and wraps the
 * caller's callback in its own reply handler.
 */
package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.zaldevo.imooc.logic.utils.AppPreferences;

/**
 * Requests about the app itself: upgrade check and feedback.
 */
public class AppService extends BaseService implements StudyRecordApi {

    static final String TAG = "MCAppService";

    @Override
    public void checkUpgrade(String versionName, int versionCode, int appType, int platform, DataCallback callback,
            Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionName", versionName);
        // The ints go out as decimal strings because the map holds only strings.
        params.put("versionCode", String.valueOf(versionCode));
        params.put("appType", String.valueOf(appType));
        params.put("platform", String.valueOf(platform));
        post(AppPreferences.getInstance().upgradeUrl, params, new UpgradeCallback(this, callback), context);
    }

    @Override
    public void sendSuggest(String content, String contact, DataCallback callback, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        params.put("contact", contact);
        post(AppPreferences.getInstance().suggestUrl, params, new SuggestCallback(this, callback), context);
    }
}
