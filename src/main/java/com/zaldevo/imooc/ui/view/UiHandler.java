package com.zaldevo.imooc.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler on the main looper; message 1000 runs the Runnable in msg.obj (see UiPoster).
 */
class UiHandler extends Handler {

	UiHandler(Handler.Callback callback) {
		super(Looper.getMainLooper(), callback);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1000) {
			((Runnable) msg.obj).run();
		}
	}
}
