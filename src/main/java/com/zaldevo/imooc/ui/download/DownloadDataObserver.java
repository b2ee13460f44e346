/*
 * Content observer that reacts to each change notification by reloading all courses of the
 * combined course type into the fragment and refreshing its storage info, but only while the
 * fragment's shouldRefresh check passes.
 */
package com.zaldevo.imooc.ui.download;

import android.database.ContentObserver;
import android.os.Handler;

import com.zaldevo.base.define.CourseType;

 class DownloadDataObserver extends ContentObserver {
	final DownloadCourseFragment owner;

	 DownloadDataObserver( DownloadCourseFragment owner,
			Handler handler) {
		super(handler);
		this.owner = owner;
	}

	public void onChange(boolean selfChange) {
		if (this.owner.shouldRefresh()) {
			this.owner.courseLoader.loadAllCourses(CourseType.MC_SFP_AND_VIDEO_TYPE, owner,
					owner.getAppContext());
			this.owner.updateStorageInfo();
		}
		super.onChange(selfChange);
	}
}
