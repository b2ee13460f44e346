/*
 * Process-wide setup. On create it stores the application context, installs the crash handler,
 * prepares the content provider's URI matcher and loads the app constants.
 */
package com.zaldevo.imooc.ui.mymooc;

import android.app.Application;
import android.content.Context;

import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.db.MoocContentProvider;

public class MoocApplication extends Application {

    private static String packageName;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }

    public static void init(Context context) {
        // The null check makes init run its setup only once per process, even if it is called
        // again.
        if (MoocApplication.context == null) {
            MoocApplication.context = context;
            crashHandler = CrashHandler.getInstance();
            crashHandler.init(context);

            MoocContentProvider.initUriMatcher();

            com.b.b.b_2.c(false);
            AppConstants.init();
        }

    }

    public static Context getContext() {
        return context;
    }

    public static String getAppPackageName() {
        if (null == MoocApplication.packageName) {
            // Needs init to have run first, since it reads the stored context.
            packageName = context.getPackageName();
        }
        return packageName;
    }

    private static CrashHandler crashHandler;
}
