/*
 * Sends the full crash text and its summary line through LogSender on a separate thread; any
 * exception is printed and the thread ends.
 */
package com.zaldevo.imooc.ui.mymooc;

import com.zaldevo.imooc.logic.utils.LogSender;

class LogUploadThread extends Thread {
	final CrashHandler crashHandler;
	final StringBuffer buffer;
	final String summary;

	LogUploadThread(CrashHandler crashHandler, StringBuffer buffer, String summary) {
		this.crashHandler = crashHandler;
		this.buffer = buffer;
		this.summary = summary;
	}

	@Override
	public void run() {
		try {
			LogSender.send(buffer.toString(), summary);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
