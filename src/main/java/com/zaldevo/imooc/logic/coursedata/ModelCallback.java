/*
 * Forwards a network reply to handleResponse on the owning AppService with ResultModel as the
 * target type, passing the caller's DataCallback along unchanged.
 */
package com.zaldevo.imooc.logic.coursedata;

import com.zaldevo.base.network.RequestCallback;
import com.zaldevo.base.model.Result;
import com.zaldevo.imooc.logic.model.ResultModel;

class ModelCallback implements RequestCallback {
	final AppService owner;
	final DataCallback callback;

	ModelCallback(AppService owner, DataCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(Result result, String responeData) {
		owner.handleResponse(result, responeData, ResultModel.class, callback);
	}

}
