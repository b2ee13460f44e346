/*
 * Registered with NavigationRouter by AppConfig.initialize. openLogin starts the login screen and
 * openMain starts the main screen from the given context.
 */
package com.jalnorio.imooc.ui.index;

import android.content.Context;
import android.content.Intent;

import com.jalnorio.imooc.ui.login.MCNewLoginActivity;
import com.zaldevo.imooc.logic.navigation.NavigationHandler;

final class NavigationCallback implements NavigationHandler {
    	@Override
		public void openLogin(Context context) {
		    context.startActivity(new Intent(context,
			    MCNewLoginActivity.class));
		}

		@Override
		public void openMain(Context context) {
		    context.startActivity(new Intent(context,
			    MCMainActivity.class));
		}
	}
