/*
 * Runs activity work on the handler's thread. Message 0 loads the section's content: locally when
 * the activity is in local mode or a finished download is registered under sectionId plus "SFP",
 * and remotely otherwise. Message 1, sent by ScoPositionTask, reports the player's current
 * position through onSeekTo.
 */
package com.zaldevo.imooc.ui.scorm;

import android.os.Handler;
import android.os.Message;

import com.zaldevo.base.download.DownloadRegistry;
import com.zaldevo.base.download.DownloadTaskRequest;
import com.zaldevo.base.define.CourseType;

class ScreenHandler extends Handler {
	final MCScormSFPScreenBaseActivity activity;

	ScreenHandler(MCScormSFPScreenBaseActivity mcscormsfpscreenbaseactivity) {
		super();
		activity = mcscormsfpscreenbaseactivity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 0) {
			// courseware sections (no record tree) are downloaded as MC_SFP_TYPE
			CourseType type = activity.bundleMode != null ? CourseType.MC_SCORM_TYPE : CourseType.MC_SFP_TYPE;
			if (activity.isLocal)
				activity.loader.loadLocalData(activity.courseId, activity.sectionId, type, activity,
						activity);
			else {
				// a finished download is loaded locally, otherwise the section is loaded remotely
				DownloadTaskRequest request = (DownloadTaskRequest) DownloadRegistry.tasks.get((new StringBuilder())
						.append(activity.sectionId).append("SFP").toString());
				if (request != null && request.getTask().isFinished())
					activity.loader.loadLocalData(activity.courseId, activity.sectionId, type, activity,
							activity);
				else
					activity.loader.loadRemoteData(activity.section, activity, activity);
			}
		} else if (message.what == 1)
			activity.onSeekTo(activity.screenFragment.getPlayer().getCurrentPosition());
		// Any other message code reaches only this base-class call.
		super.handleMessage(message);
	}
}
