/*
 * Handles the server reply for one uploaded study record: on success it counts the upload, marks
 * the record, copies the server's total study time into it and saves it locally, then in every
 * case passes the owner fragment the number of queued records and the category index.
 */
package com.jalnorio.imooc.ui.index;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.ResultItem;
import com.zaldevo.imooc.ui.showmooc.RecordManager;

import java.util.List;

class StudyItemCallback implements DataCallback {

	final StudyTimeTask parametersA;

	final CourseNode item;

	final List items;

	StudyItemCallback(StudyTimeTask parametersA, CourseNode item, List items) {
		this.parametersA = parametersA;
		this.item = item;
		this.items = items;
	}

	@Override
	public void onResult(McTestResult result, List list) {
		// 学习记录上传成功，更新本地记录
		if (result.getResultCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
			// tabFlag counts successes against currentTab, the number queued by StudyTimeTask;
			// SyncResultHandler shows both.
			SlidingBehindFragment.tabFlag++;
			CourseNode cNode = item;
			cNode.setParentId("0");
			if (list != null && list.size() > 0) {
				ResultItem ri = (ResultItem) list.get(0);
				cNode.setTotalStudyTime(ri.getTotalStudyTime());
			}
			RecordManager.saveRecord(cNode, false, parametersA.owner.getActivity());
		}
		parametersA.owner.selectTabIfActive(items.size(), parametersA.index);
	}

}
