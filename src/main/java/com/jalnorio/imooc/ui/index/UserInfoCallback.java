/*
 * Login-success hook registered by AppConfig.initialize. It treats the response as a LoginResult
 * and saves three values in the login preferences: the token under TOKEN_KEY, the account under
 * CONFIG_KEY and the login type under learloginType. configureServerUrls reads the first two back
 * on the next initialize. The account also replaces AppSettings.baseUrl at once.
 */
package com.jalnorio.imooc.ui.index;

import android.content.Context;

import com.jalnorio.imooc.logic.model.LoginResult;
import com.zaldevo.base.storage.PreferenceStore;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.utils.AppSettings;
import com.zaldevo.imooc.logic.preference.LoginCallback;
import com.zaldevo.imooc.logic.model.ResponseModel;
import com.zaldevo.imooc.ui.mymooc.MoocApplication;

final class UserInfoCallback implements LoginCallback {
	final Context context;
	UserInfoCallback(Context appContext) {
		context = appContext;
	}
	@Override
	public void onLoginSuccess(ResponseModel model) {
	    // A response of any other type makes this cast throw ClassCastException.
	    LoginResult result = (LoginResult)model;
	    PreferenceStore store = PreferenceStore.create(MoocApplication.getContext(), AppConstants.LOGIN_PREFS_NAME);
	    store.putString(AppConstants.TOKEN_KEY , result.getToken());
	    PreferenceStore store1 = PreferenceStore.create(context, AppConstants.LOGIN_PREFS_NAME);
	    store1.putString(AppConstants.CONFIG_KEY , result.getAccount());
	    AppSettings.baseUrl = result.getAccount();
	    PreferenceStore store2 = PreferenceStore.create(context, AppConstants.LOGIN_PREFS_NAME);
	    store2.putString("learloginType", result.getLoginType());
	}

}
