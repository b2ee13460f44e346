/*
 * Reloads the course details of its ChoiceCourseActivity whenever a course-changed or
 * course-refresh broadcast arrives; both actions lead to the same refresh call, and any other
 * action is ignored.
 */
package com.zaldevo.imooc.ui.mymooc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaldevo.imooc.logic.config.AppConstants;

class CourseReceiver extends BroadcastReceiver {
	final ChoiceCourseActivity activity;

	CourseReceiver(ChoiceCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(AppConstants.ACTION_COURSE_CHANGED)) {
			activity.refresh();
		} else if (intent.getAction().equals(AppConstants.ACTION_COURSE_REFRESH)) {
			activity.refresh();
		}
	}

}
