/*
 * Runs inside the background parse task: if the local database holds records with study time above
 * zero, it uploads each one with its own StudyItemCallback; otherwise it loads SCORM study data
 * for this category index.
 */
package com.jalnorio.imooc.ui.index;

import com.zaldevo.imooc.logic.coursedata.TaskCallback;
import com.zaldevo.imooc.logic.coursedata.LearningRecordService;
import com.zaldevo.imooc.logic.coursedata.ScormParseTask;
import com.zaldevo.imooc.logic.db.dao.CourseRecordDao;
import com.zaldevo.imooc.logic.model.CourseNode;

import java.util.List;

class StudyTimeTask extends TaskCallback {

	final SlidingBehindFragment owner;

	final int index;

	StudyTimeTask(SlidingBehindFragment owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public String doInBackground(ScormParseTask ins) {
		// 查询本地数据库，是否含有痕迹数据
		List list = CourseRecordDao.queryRecordsByUser(
				"study_time>0", null, owner.getActivity());
		if (list != null && list.size() > 0) {
			LearningRecordService recordService = new LearningRecordService();
			// Both shared counters are reset before the loop so the totals shown later cover only
			// this batch; with three records, currentTab ends at 3.
			SlidingBehindFragment.currentTab = 0;
			SlidingBehindFragment.tabFlag = 0;
			for (int i = 0; i < list.size(); i++) {
				SlidingBehindFragment.currentTab++;
				CourseNode c = (CourseNode) list.get(i);
				recordService.reportRecord(c, new StudyItemCallback(this, c,
						list), owner.appContext);
			}
		} else {
			// 获取该类别下的scorm的学习数据
			owner.loadScormData(index, true);
		}

		return null;
	}

}
