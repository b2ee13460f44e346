/*
 * Data callback for a course load that sets the fragment's hasDownloads flag when the result code
 * is success and any returned task is unfinished, is of the SFP or SCORM kind, or has its file
 * reported downloaded for its URL. It only ever sets the flag to true, so a failed result or an
 * empty list leaves it unchanged.
 */
package com.zaldevo.imooc.ui.download;

import java.util.List;

import com.zaldevo.base.define.CourseType;
import com.zaldevo.base.download.DownloadTask;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.utils.FileSizeUtils;

class DownloadListCallback implements DataCallback {
	final DownloadCourseFragment owner;

	 DownloadListCallback(DownloadCourseFragment owner) {
		this.owner = owner;
	}

	public void onResult(McTestResult result, List taskList) {
		if (result.getResultCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
			for (DownloadTask task : (List<DownloadTask>)taskList) {
				if ((!task.isFinished() || task.kind == CourseType.MC_SFP_TYPE || task.kind == CourseType.MC_SCORM_TYPE || FileSizeUtils.isDownloaded(
						task.getUrl(), owner.getAppContext()))) {
					owner.hasDownloads = true;
				}
			}
		}
	}
}
