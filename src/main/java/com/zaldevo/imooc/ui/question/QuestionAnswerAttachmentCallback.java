/*
 * Receives the result of an attachment upload on the answer screen. On success it hands the
 * returned list and the image path given at construction to handleUploadedAttachments; on any
 * other code it shows an upload-failed dialog.
 */
package com.zaldevo.imooc.ui.question;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.List;

class QuestionAnswerAttachmentCallback implements DataCallback {
	final MCQuestionAnswerActivity activity;
	final String imgPath;
    
	QuestionAnswerAttachmentCallback(MCQuestionAnswerActivity context, String imgPath){
		
		activity = context;
		this.imgPath = imgPath;
	}
	
    @Override
    public void onResult(McTestResult result, List list) {
        if (result.getResultCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
        	activity.handleUploadedAttachments(list,imgPath);
        } else {
            activity.dialogHelper.showOkDialog(activity, "附件上传失败……");
        }
    }
}
