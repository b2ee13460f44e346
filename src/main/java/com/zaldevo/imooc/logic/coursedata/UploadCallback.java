/*
 * Finishes a log upload by removing mooc.txt from the app's files directory once the server
 * reports success.
 */
package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

import java.io.File;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.network.RequestCallback;
import com.zaldevo.base.model.Result;
import com.zaldevo.base.model.ResultCode;

class UploadCallback implements RequestCallback {

	final LearningRecordService owner;
	final Context context;

	UploadCallback(LearningRecordService owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onResult(Result result, String responeData) {
		// Only the success code deletes the file. On any other code the records stay on disk, so a
		// later uploadLocalRecords call would read them again.
		if (result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
			File file = new File(context.getFilesDir().getAbsolutePath()
					+ "/mooc.txt"); // 日志
			if (file.exists()) {
				file.delete();
			}
			Logger.debug("MCLearningRecordService", "日志上传成功并已删除！");
		} else {
			Logger.debug("MCLearningRecordService", "日志上传失败！");
		}
	}
}
