/*
 * Touch handler that starts camera capture in the SettingUserPhotoMoocActivity it was built with.
 */
package com.jalnorio.imooc.ui.setting;

import android.view.MotionEvent;
import android.view.View;

class PhotoLayoutTouchListener implements View.OnTouchListener {

	final SettingUserPhotoMoocActivity activity;
	
	PhotoLayoutTouchListener(SettingUserPhotoMoocActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// openCamera runs for every touch event delivered here, whatever its action.
		activity.openCamera();
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
