/*
 * Handles the answer to a choose request from ChoiceCourseActivity. On success it turns the button
 * into an enter button tagged "IN", shows a toast and broadcasts a course refresh. Network and
 * other failures only show a toast, and the loading dialog closes afterwards.
 */
package com.zaldevo.imooc.ui.mymooc;

import android.content.Intent;

import app.res.mooc.values.StringIds;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.uikit.toast.ToastUtil;

import java.util.List;

class CourseChoiceCallback implements DataCallback {
	final ChoiceCourseActivity activity;

	CourseChoiceCallback(ChoiceCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(McTestResult result, List data) {
		if (ResultCode.MC_RESULT_CODE_SUCCESS == result.getCode()) {
			activity.choiceCourseText.setText("进入课程");
			// The tag, not the label, is what ChoiceCourseActivity.onClick and BackClickListener
			// test.
			activity.choiceCourseText.setTag("IN");
			ToastUtil.showToast(activity, activity.getString(StringIds.choice_course_success));
			// the course lists (My courses) and this screen's CourseReceiver reload
			activity.sendBroadcast(new Intent(AppConstants.ACTION_REFRESH_COURSE));
		} else if (ResultCode.MC_RESULT_CODE_NETWORK_FAILURE == result
				.getCode()) {
			ToastUtil.showToast(activity, activity.getResources().getString(
					StringIds.download_nonetwork_label));
		} else if (ResultCode.MC_RESULT_CODE_FAILURE == result.getCode()) {
			ToastUtil.showToast(activity, activity.getResources().getString(
					StringIds.choice_course_error));
		}
		// Runs for every result code, including codes that none of the branches above match.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}

}
