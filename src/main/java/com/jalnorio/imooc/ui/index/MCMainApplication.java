/*
 * Application start-up. After the base class runs, it calls the debug-tool guard, starts Bugly
 * crash reporting and then runs AppConfig.initialize, which builds every endpoint URL.
 */
package com.jalnorio.imooc.ui.index;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.zaldevo.imooc.ui.mymooc.MoocApplication;

/**
 * 类说明：应用，MoocApplication
 */
public class MCMainApplication extends MoocApplication {

    public void setupDebugTools() {
	// Runs only when one literal comparison holds and the check on this context returns false.
	if (("local".equals("release") || "debug".equals("release")) && !com.a.a.a_2.a((Context) this)) {
	    com.a.a.a_2.a(this);
	}
    }

    @Override
    public void onCreate() {
	super.onCreate();

	setupDebugTools();
	com.b.b.b_2.b(false);
	// 腾讯BUGly
	CrashReport.initCrashReport(getApplicationContext(),"YOUR_BUGLY_APP_ID",false);
	AppConfig.initialize(this);
    }

}
