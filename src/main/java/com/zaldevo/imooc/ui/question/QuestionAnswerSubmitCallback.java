/*
 * Handles the server reply to an answer submit. It hides the loading dialog and shows an OK dialog
 * for network failure or failure. On success it shows a success dialog and posts
 * SubmitSuccessDelayTask 200 ms later to wire that dialog's button.
 */
package com.zaldevo.imooc.ui.question;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.List;

class QuestionAnswerSubmitCallback implements DataCallback {
    final MCQuestionAnswerActivity activity;

    QuestionAnswerSubmitCallback(MCQuestionAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(McTestResult result, List list) {
        // The loading dialog may be null here, so it is checked before being dismissed.
        if (this.activity.loadingDialog != null && this.activity.loadingDialog.isVisible()) {
            this.activity.loadingDialog.dismiss();
        }
        if (result.getResultCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
            this.activity.dialogHelper.showOkDialog(this.activity, "联网失败！");
        } else if (result.getResultCode() == ResultCode.MC_RESULT_CODE_FAILURE) {
            this.activity.dialogHelper.showOkDialog(this.activity, "保存失败！");
        } else {
            // Any code other than the two failures is taken as success.
            this.activity.handler.postDelayed(new SubmitSuccessDelayTask(this, this.activity.dialogHelper.showOkDialog(this.activity, "提交成功！")), 200);
        }
    }
}
