/*
 * Countdown timer that passes each tick and the final finish to an optional listener; the
 * remaining-milliseconds value is not passed on.
 */
package com.zaldevo.imooc.logic.utils;

import android.os.CountDownTimer;

/**
 * 倒计时器：每次计时和结束时通知监听器
 */
public class TickTimer extends CountDownTimer {
	
	private TimerListener listener;

	public TickTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);

	}

	public void setListener(TimerListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFinish() {
		if (listener != null) {
			listener.onFinish();
		}

	}

	@Override
	public void onTick(long arg0) {
		// Without a listener, ticks and finish are silently dropped.
		if (listener != null) {
			listener.onTick();
		}
	}
}
