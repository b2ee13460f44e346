/*
 * Timer task that counts study time for the current sco, adding one to the activity's studyElapsed
 * on each tick where the player is playing and its position has moved.
 */
package com.zaldevo.imooc.ui.scorm;

import java.util.TimerTask;

class StudyTimeTask extends TimerTask {
	long lastStudyPosition;
	final MCScormSFPScreenBaseActivity activity;

	StudyTimeTask(MCScormSFPScreenBaseActivity mcscormsfpscreenbaseactivity) {
		super();
		lastStudyPosition = 0L;
		activity = mcscormsfpscreenbaseactivity;
	}

	@Override
	public void run() {
		long l = activity.screenFragment.getPlayer().getCurrentPosition();
		if (activity.firstNode == null)
			return;
		// counts only while playback is actually advancing
		if (activity.screenFragment.getPlayer().isPlaying()
				&& lastStudyPosition != l
				&& l > 999L) {
			activity.studyElapsed = 1L + activity.studyElapsed;
			lastStudyPosition = l;
		}
	}
}
