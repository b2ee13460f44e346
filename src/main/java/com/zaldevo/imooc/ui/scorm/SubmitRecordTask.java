/*
 * Timer task that, on each run, submits the record for the activity's current firstNode.
 */
package com.zaldevo.imooc.ui.scorm;

import java.util.TimerTask;

class SubmitRecordTask extends TimerTask {
	final MCScormSFPScreenBaseActivity activity;

	SubmitRecordTask(MCScormSFPScreenBaseActivity mcscormsfpscreenbaseactivity) {
		super();
		activity = mcscormsfpscreenbaseactivity;
	}

	@Override
	public void run() {
		activity.submitRecord(activity.firstNode, null);
	}
}
