/*
 * Full-screen splash screen. Before window setup it copies a stored server URL into
 * AppConfig.baseUrl. It then shows the welcome layout, starts a SplashCountDownTimer and runs
 * AppConfig.initialize, which rereads preferences and rebuilds every endpoint URL.
 */
package com.jalnorio.imooc.ui.index;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import cn.com.jalnorio.henanmuq.R;

import com.jalnorio.imooc.service.ProfileService;
import com.zaldevo.base.log.Logger;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.preference.PreferenceReader;

/**
 * 类说明：活动，WelcomeActivity，欢迎界面
 */
public class WelcomeActivity extends com.zaldevo.imooc.ui.base.MCBaseActivity {

	private Handler handler = new Handler();

	@SuppressWarnings("unused")
	private int counter = 0;

	Context appContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    appContext = this.getApplicationContext();
	    String serverUrl = PreferenceReader.read(AppConstants.SERVER_URL_KEY,this.appContext).toString();
	    // Only a non-empty stored URL replaces AppConfig.baseUrl.
	    if (serverUrl != null && !"".equals(serverUrl))
	    {
		AppConfig.baseUrl= serverUrl;
	    }
	    new ProfileService();
	    
	    // Window features must be requested before content is added, so this comes before
	    // setContentView.
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.welcome_layout);
	    
	    SplashCountDownTimer timer = new SplashCountDownTimer(this, 2000, 1000);
	    timer.start();
	    
	    Logger.error("WelcomeActivity", "initPluginParams");
	    // initialize reassigns baseUrl from the same SERVER_URL_KEY preference read above, then
	    // rebuilds the URLs from it.
	    AppConfig.initialize(this.getApplicationContext());
    }

}
