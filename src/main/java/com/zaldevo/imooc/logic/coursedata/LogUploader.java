/*
 * Posts a crash report's own params to the crash log url; the inherited post adds the stored
 * token, and ModelCallback takes the reply.
 */
package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

import com.zaldevo.imooc.logic.model.CrashReport;
import com.zaldevo.imooc.logic.utils.AppPreferences;

/**
 * Sends crash reports to the server.
 */
public class LogUploader extends AppService {

    public void send(CrashReport report, DataCallback callback, Context context) {
        post(AppPreferences.getInstance().crashLogUrl, report.toParams(), new ModelCallback(this, callback), context);
    }
}
