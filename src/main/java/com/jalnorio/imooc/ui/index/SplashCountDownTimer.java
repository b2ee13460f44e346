/*
 * Waits out the welcome screen's countdown, then opens the main screen if a username is stored or
 * the login screen otherwise, and finishes the welcome activity so Back does not return to it.
 */
package com.jalnorio.imooc.ui.index;

import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;

import com.jalnorio.imooc.ui.login.MCNewLoginActivity;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.preference.PreferenceReader;

class SplashCountDownTimer extends CountDownTimer {

	final WelcomeActivity activity;

	/**
	 * Both values go straight to CountDownTimer as the total duration and the tick interval, in
	 * milliseconds.
	 */
	SplashCountDownTimer(WelcomeActivity activity, long time,
			long seconds) {
		super(time, seconds);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		Intent intent = new Intent();
		String username = PreferenceReader.read(
				AppConstants.MC_KEY_USERNAME, activity.appContext).toString();
		if (username != null && !"".equals(username)) {
			com.tencent.bugly.crashreport.a_2.a(username);
			intent.setClass(activity, MCMainActivity.class);
			activity.startActivity(intent);
			if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
			}
			activity.finish();
		} else {
			intent.setClass(activity, MCNewLoginActivity.class);
			activity.startActivity(intent);
			if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
			}
			activity.finish();
		}
	}

	/**
	 * Ticks are ignored; only the end of the countdown matters.
	 */
	@Override
	public void onTick(long millisUntilFinished) {
	}

}
