/*
 * Receives the result of an attachment upload on the question commit screen. Success passes the
 * returned list and the image path fixed at construction to handleUploadedAttachments; any other
 * code shows an upload-failed dialog.
 */
package com.zaldevo.imooc.ui.question;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.List;

class QuestionCommitAttachmentCallback implements DataCallback {
    final MCQuestionCommitActivity activity;
    final String imgPath;
	QuestionCommitAttachmentCallback(MCQuestionCommitActivity mcQuestionCommitActivity, String imgPath2){
    	this.activity = mcQuestionCommitActivity;
    	this.imgPath = imgPath2;
    	
    }
    @Override
    public void onResult(McTestResult result, List list) {
        if (result.getResultCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
            activity.handleUploadedAttachments(list,imgPath);
        } else {
            this.activity.dialogHelper.showOkDialog(this.activity, "附件上传失败……");
        }
    }
}
