/*
 * Adapts the reply to a course record query by handing it to the owning LearningRecordService's
 * handleResponse with CourseModel as the target type and the caller's DataCallback.
 */
package com.zaldevo.imooc.logic.coursedata;

import com.zaldevo.base.network.RequestCallback;
import com.zaldevo.base.model.Result;
import com.zaldevo.imooc.logic.model.CourseModel;

class CourseRecordCallback implements RequestCallback {
	final LearningRecordService owner;
	final DataCallback callback;
	
	CourseRecordCallback(LearningRecordService owner, DataCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(Result result, String responeData) {
		owner.handleResponse(result, responeData, CourseModel.class, callback);
	}
}
