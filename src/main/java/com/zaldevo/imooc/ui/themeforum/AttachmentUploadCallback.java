/*
 * Handles the result of uploading attachments for a reply. On success it passes the returned list
 * and the activity's attachments on to submitReplyContent; otherwise it closes any progress dialog
 * and shows an upload-failed dialog.
 */
package com.zaldevo.imooc.ui.themeforum;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.List;

class AttachmentUploadCallback implements DataCallback {
    final SandReplyActivity activity;

    AttachmentUploadCallback(SandReplyActivity sandReplyActivity) {
        this.activity = sandReplyActivity;
    }

    public void onResult(McTestResult result, List dataList) {
        if (result.getResultCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
            // The progress dialog is left open on this path, so it stays visible while the reply
            // content is submitted.
            activity.submitReplyContent(dataList, activity.attachments);
        } else {
            if (this.activity.progressDialog != null) {
                this.activity.progressDialog.dismiss();
            }
            this.activity.dialogs.showOkDialog(this.activity, "附件上传失败……");
        }
    }
}
