/*
 * Forwards a sync result to the owner's UI handler as message 0, with the position in arg1 and the
 * result in obj, for SyncResultHandler to show.
 */
package com.jalnorio.imooc.ui.index;

import android.os.Message;

import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.List;

class SyncMessageCallback implements DataCallback {

	final SlidingBehindFragment owner;

	final int position;

	final boolean silent;

	SyncMessageCallback(SlidingBehindFragment owner, int position, boolean silent) {
		this.owner = owner;
		this.position = position;
		this.silent = silent;
	}

	@Override
	public void onResult(McTestResult result, List list) {
		Message uiMessage = owner.uiHandler.obtainMessage();
		uiMessage.what = 0;
		uiMessage.arg1 = position;
		uiMessage.obj = result;
		// arg2 stays 0 for silent syncs and becomes 1 otherwise, which selects the detailed
		// toasts.
		if (!silent) {
			uiMessage.arg2 = 1;
		}
		owner.uiHandler.sendMessage(uiMessage);
	}

}
