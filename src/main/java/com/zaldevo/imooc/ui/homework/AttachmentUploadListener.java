/*
 * Routes the outcome of an attachment upload back to the commit activity: on success the returned
 * list and the stored tag go to onAttachmentsUploaded, otherwise an OK dialog reports the failure
 * and the activity's loading dialog is dismissed.
 */
package com.zaldevo.imooc.ui.homework;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.List;

class AttachmentUploadListener implements DataCallback {
	final MCHomeworkCommitActivity activity;
	final String tag;
	
	AttachmentUploadListener(MCHomeworkCommitActivity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
	}
	
	@Override
	public void onResult(McTestResult result, List data) {
		if (result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
			this.activity.onAttachmentsUploaded((List) data, this.tag);
		} else {
			this.activity.dialogHelper.showOkDialog(this.activity, "附件上传失败~");
			this.activity.loadingDialog.dismiss();
		}
	}
}
