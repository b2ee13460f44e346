/*
 * Handles the reply to a suggestion request: the raw response is logged at error level under
 * AppService.TAG, then handed to the owner's handleResponse with UpgradeInfo as the target type.
 */
package com.zaldevo.imooc.logic.coursedata;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.network.RequestCallback;
import com.zaldevo.base.model.Result;
import com.zaldevo.imooc.logic.model.UpgradeInfo;

class SuggestCallback implements RequestCallback {

	final AppService owner;
	final DataCallback callback;

	SuggestCallback(AppService owner, DataCallback callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(Result result, String responeData) {
		Logger.error(AppService.TAG, "sendSuggest responeData:" + responeData);
		owner.handleResponse(result, responeData, UpgradeInfo.class,
				callback);
	}

}
