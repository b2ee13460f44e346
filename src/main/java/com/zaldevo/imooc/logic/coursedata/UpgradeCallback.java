/*
 * Handles the reply to an upgrade check: the raw response is logged at error level under
 * AppService.TAG, then passed to the owner's handleResponse with UpgradeInfo as the target type
 * and the caller's DataCallback.
 */
package com.zaldevo.imooc.logic.coursedata;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.network.RequestCallback;
import com.zaldevo.base.model.Result;
import com.zaldevo.imooc.logic.model.UpgradeInfo;

class UpgradeCallback implements RequestCallback {

	final AppService owner;
	final DataCallback callback;

	UpgradeCallback(AppService owner, DataCallback callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(Result result, String responeData) {
		Logger.error(AppService.TAG, "checkedUpgrade responeData:" + responeData);
		owner.handleResponse(result, responeData, UpgradeInfo.class,
				callback);
	}

}
