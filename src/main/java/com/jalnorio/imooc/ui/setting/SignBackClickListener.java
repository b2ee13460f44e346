package com.jalnorio.imooc.ui.setting;

import android.view.View;

/**
 * Back button of the signature editor: closes it without a result.
 */
class SignBackClickListener implements View.OnClickListener {

	final SettingUserSignMoocActivity activity;

	SignBackClickListener(SettingUserSignMoocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
