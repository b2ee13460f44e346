package com.jalnorio.imooc.ui.index;

import android.os.Handler;
import android.os.Message;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.uikit.toast.ToastUtil;

class ErrorMessageHandler extends Handler {

	final SlidingBehindFragment owner;

	ErrorMessageHandler(SlidingBehindFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		McTestResult result = (McTestResult) msg.obj;
		// A successful login opens the row that asked for it. Empty results, and results without
		// a message, reach the base handler without a toast.
		if (result.getResultCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
			if (owner.lastRow != null && owner.getActivity() != null) {
				owner.onClick(owner.lastRow);
			}
		} else {
			if (result.getResultCode() != ResultCode.MC_RESULT_CODE_EMPTY && result.hasMessage()) {
				ToastUtil.showToast(owner.getActivity(), result.getMessage());
			}
			super.handleMessage(msg);
		}
	}

}
