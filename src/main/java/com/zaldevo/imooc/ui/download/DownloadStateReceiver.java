/*
 * Broadcast receiver that reloads all courses of the combined type into the fragment each time the
 * download-changed action arrives; broadcasts with any other action are ignored.
 */
package com.zaldevo.imooc.ui.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaldevo.base.define.CourseType;
import com.zaldevo.imooc.logic.config.AppConstants;

class DownloadStateReceiver extends BroadcastReceiver {
	final DownloadCourseFragment owner;

	 DownloadStateReceiver(DownloadCourseFragment owner) {
		super();
		this.owner = owner;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(AppConstants.ACTION_DOWNLOAD_CHANGED)) {
			this.owner.courseLoader.loadAllCourses(CourseType.MC_SFP_AND_VIDEO_TYPE,
					this.owner, owner.getAppContext());
		}
	}
}
