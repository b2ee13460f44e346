/*
 * Handles the server's answer to a reply submit. It closes the progress dialog if it is showing,
 * then shows a network-failure dialog, a save-failed dialog, or, for any other result code, a
 * success dialog.
 */
package com.zaldevo.imooc.ui.themeforum;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.uikit.dialog.CommonDialogFragment;

import java.util.List;

class ReplySubmitCallback implements DataCallback {
    final SandReplyActivity activity;

    ReplySubmitCallback(SandReplyActivity sandReplyActivity) {
        this.activity = sandReplyActivity;
    }

    public void onResult(McTestResult result, List data) {
        if (this.activity.progressDialog != null && this.activity.progressDialog.isVisible()) {
            this.activity.progressDialog.dismiss();
        }
        if (result.getResultCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
            this.activity.dialogs.showOkDialog(this.activity, "联网失败！");
        } else if (result.getResultCode() == ResultCode.MC_RESULT_CODE_FAILURE) {
            this.activity.dialogs.showOkDialog(this.activity, "保存失败！");
        } else {
            final CommonDialogFragment dialog = this.activity.dialogs.showOkDialog(this.activity, "提交成功！");
            // After 200 ms, SubmitSuccessRunnable gives this dialog a confirm action that
            // broadcasts the update and closes the activity, and marks the dialog non-cancelable.
            this.activity.handler.postDelayed(new SubmitSuccessRunnable(this, dialog), 200L);
        }
    }
}
