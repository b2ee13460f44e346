package com.zaldevo.imooc.logic.coursedata;

import com.zaldevo.base.network.RequestCallback;
import com.zaldevo.base.model.Result;
import com.zaldevo.imooc.logic.model.ResultItem;

class SfpRecordCallback implements RequestCallback {
	final LearningRecordService owner;
	final DataCallback callback;

	SfpRecordCallback(LearningRecordService owner, DataCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(Result result, String responeData) {
		// Parses the response into ResultItem through handleResponse. After that call, the raw
		// response is also printed to standard output.
		owner.handleResponse(result, responeData, ResultItem.class, callback);
		System.out.println("SFP==   "+responeData);
	}
}
