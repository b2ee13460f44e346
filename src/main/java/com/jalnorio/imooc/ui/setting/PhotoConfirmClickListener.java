package com.jalnorio.imooc.ui.setting;

import android.content.Intent;
import android.view.View;

/**
 * "从相册选择": picks a picture from the gallery; the reply arrives as request 3.
 */
class PhotoConfirmClickListener implements View.OnClickListener {

	final SettingUserPhotoMoocActivity activity;

	PhotoConfirmClickListener(SettingUserPhotoMoocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 3);
	}
}
