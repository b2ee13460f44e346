/*
 * Second step of a send with pictures: a successful upload passes the uploaded file list and the
 * captured text to the fragment's submitWithPics.
 */
package com.zaldevo.imooc.ui.view;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.List;

class UploadCallback implements DataCallback {
	final ShareDialogFragment fragment;
	final String content;
	UploadCallback(ShareDialogFragment fragment,String content) { this.fragment = fragment; this.content = content;}
	@Override
	public void onResult(McTestResult result, List uploadedFiles) {
		// Any result other than success closes the loading dialog and shows an OK dialog instead
		// of sending the text.
		if(result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
			ShareDialogFragment.accessSubmitWithPics(fragment, uploadedFiles, content);
		} else {
			//提醒上传失败
			fragment.loadingDialog.dismiss();
			fragment.dialogHelper.showOkDialog(fragment.getActivity(), "附件上传失败……");
		}
	}
}
