package com.jalnorio.imooc.ui.setting;

import com.jalnorio.imooc.logic.model.CourseListResult;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.Arrays;
import java.util.List;

/**
 * Reply to the avatar upload. The screen reads success as three items: the new avatar URL, the
 * uploaded file's name and the local file; a failure as no result and no list.
 */
class PhotoUploadCallback implements DataCallback {

	final SettingUserPhotoMoocActivity activity;

	PhotoUploadCallback(SettingUserPhotoMoocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(McTestResult result, List list) {
		if (result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS && list != null && !list.isEmpty()) {
			CourseListResult file = (CourseListResult) list.get(0);
			activity.onResult(result, Arrays.asList(file.getUrl(), file.getName(), activity.photoPath));
		} else {
			activity.onResult(null, null);
		}
	}
}
