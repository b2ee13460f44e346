/*
 * Message handler for the main activity: a message with what 0 ends the app through exitApp, and
 * every other code is ignored.
 */
package com.jalnorio.imooc.ui.index;

import android.os.Handler;
import android.os.Message;

class ExitHandler extends Handler {
    final MCMainActivity activity;
	ExitHandler(MCMainActivity owner) {
	    activity = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.exitApp();
			break;
		default:
			break;
		}
	}
}
