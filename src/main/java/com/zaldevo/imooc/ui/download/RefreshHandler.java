/*
 * Handler that runs two self-repeating refresh loops on the fragment, told apart by the what
 * value. What 0 redraws the list, and what 1 reloads storage info and courses. Each loop
 * reschedules itself after 5000 ms.
 */
package com.zaldevo.imooc.ui.download;

import android.os.Handler;
import android.os.Message;

import com.zaldevo.base.define.CourseType;
import com.zaldevo.base.download.DownloadRegistry;

/**
 * 刷新操作handler
 *
 *
 */
class RefreshHandler extends Handler {
	final DownloadCourseFragment owner;

	 RefreshHandler(DownloadCourseFragment owner) {
		super();
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			this.owner.adapter.notifyDataSetChanged();
			// The redraw loop continues only while the registry still counts downloads of this
			// type; otherwise pending redraws are cleared and the loop stops.
			if (DownloadRegistry.getInstance().countByType(CourseType.MC_SFP_AND_VIDEO_TYPE) > 0) {
				sendEmptyMessageDelayed(0, 5000);
			} else {
				removeMessages(0);
			}
		} else if (msg.what == 1) {
			this.owner.updateStorageInfo();
			this.owner.courseLoader.loadAllCourses(CourseType.MC_SFP_AND_VIDEO_TYPE, owner,
					owner.getAppContext());
			sendEmptyMessageDelayed(1, 5000);
		}
		super.handleMessage(msg);
	}
}
