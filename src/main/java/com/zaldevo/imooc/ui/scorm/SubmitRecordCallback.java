/*
 * Background step of a ScormParseTask that moves the activity's counted study time onto the sco
 * and submits it with the activity's callback.
 */
package com.zaldevo.imooc.ui.scorm;

import com.zaldevo.base.log.Logger;
import com.zaldevo.imooc.logic.coursedata.TaskCallback;
import com.zaldevo.imooc.logic.coursedata.ScormParseTask;
import com.zaldevo.imooc.logic.model.CourseNode;

class SubmitRecordCallback extends TaskCallback {
	final MCScormSFPScreenBaseActivity activity;
	final CourseNode sco;

	SubmitRecordCallback(MCScormSFPScreenBaseActivity mcscormsfpscreenbaseactivity, CourseNode coursenode) {
		super();
		activity = mcscormsfpscreenbaseactivity;
		sco = coursenode;
	}

	@Override
	public String doInBackground(ScormParseTask scormparsetask) {
		// studyElapsed is read and reset before submitting, so later ticks count toward the next
		// submission; a count of 42 is stored in parentId as "42".
		long l = activity.studyElapsed;
		activity.studyElapsed = 0L;
		sco.setParentId((new StringBuilder()).append(l).append("")
				.toString());
		Logger.error("scoRecord",
				"----------------提交学习记录 begin------------");
		activity.printScoInfo(sco);
		Logger.debug("scoRecord", "----------------------------");
		ScoRecordHelper.submitScoRecord(sco, activity.createCallback(), activity);
		return null;
	}
}
