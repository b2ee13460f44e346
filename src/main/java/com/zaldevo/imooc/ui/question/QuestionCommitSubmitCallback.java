/*
 * Handles the server reply to a question commit, in the same steps as the answer-submit callback
 * but using CommitSuccessDelayTask. Each error code gets an OK dialog, and success shows a success
 * dialog whose button is wired 200 ms later.
 */
package com.zaldevo.imooc.ui.question;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.uikit.dialog.CommonDialogFragment;

import java.util.List;

class QuestionCommitSubmitCallback implements DataCallback {
	final MCQuestionCommitActivity activity;
    
    QuestionCommitSubmitCallback(MCQuestionCommitActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(McTestResult testResult, List list) {
        // loadingDialog is used without a null check, so it must be set before the request is
        // sent.
        if (this.activity.loadingDialog.isVisible()) {
            this.activity.loadingDialog.dismiss();
        }
        if (testResult.getResultCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
            this.activity.dialogHelper.showOkDialog(this.activity, "联网失败！");
        } else if (testResult.getResultCode() == ResultCode.MC_RESULT_CODE_FAILURE) {
            this.activity.dialogHelper.showOkDialog(this.activity, "保存失败！");
        } else {
        	 // Any code other than network failure or failure is taken as success.
        	 CommonDialogFragment dialogFragment = this.activity.dialogHelper.showOkDialog(this.activity, "提交成功！");
        	this.activity.handler.postDelayed(new CommitSuccessDelayTask(this,dialogFragment), 200);
        }
    }
}
