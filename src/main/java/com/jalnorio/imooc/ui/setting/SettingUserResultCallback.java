/*
 * Callback passed with the signature update in SettingUserMoocActivity. It keeps a reference to
 * that activity, and its onResult ignores the reply.
 */
package com.jalnorio.imooc.ui.setting;

import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.List;

class SettingUserResultCallback implements DataCallback{
	
	final SettingUserMoocActivity activity;

	SettingUserResultCallback(SettingUserMoocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(McTestResult result, List resultData) {
		
	}
};
