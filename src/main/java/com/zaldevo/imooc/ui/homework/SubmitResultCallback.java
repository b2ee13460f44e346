/*
 * Handles a submit result for the detail activity. A network failure or a plain failure each shows
 * an OK dialog with its own message. Any other code counts as success: a success dialog is shown,
 * and 200 ms later it goes to ShowSuccessDialogRunnable, which sets the dialog's commit button.
 */
package com.zaldevo.imooc.ui.homework;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.uikit.dialog.CommonDialogFragment;

import java.util.List;

class SubmitResultCallback implements DataCallback {
	final MCHomeworkDetailActivity activity;
	
	SubmitResultCallback(MCHomeworkDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(McTestResult result, List data) {
		boolean error = result.getCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE;
		if (error) {
			this.activity.dialogHelper.showOkDialog(this.activity, 
					"联网失败！");
		} else if (result.getCode() == ResultCode.MC_RESULT_CODE_FAILURE) {
			this.activity.dialogHelper.showOkDialog(this.activity,
					"保存失败！");
		} else {
			CommonDialogFragment dialog = 
					this.activity.dialogHelper.showOkDialog(this.activity, "提交成功！");
			this.activity.handler.postDelayed(new ShowSuccessDialogRunnable(this, dialog), 200L);
		}
	}
}
