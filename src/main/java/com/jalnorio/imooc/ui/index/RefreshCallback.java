/*
 * Ignores the result and list it is given and only asks the owner fragment to reload the user's
 * profile once a refresh request reports back.
 */
package com.jalnorio.imooc.ui.index;

import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.List;

class RefreshCallback implements DataCallback {

	final SlidingBehindFragment owner;

	RefreshCallback(SlidingBehindFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(McTestResult result, List list) {
		// 获取用户最新头像和个人资料
		owner.loadUserProfile();
	}

}
