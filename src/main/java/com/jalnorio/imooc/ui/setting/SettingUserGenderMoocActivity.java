/*
 * Gender picker shown in a window shifted from its default position. Touching the female or male
 * row is handled by a touch listener built with this activity, and those listeners decide what is
 * returned to the caller. This class only sets up the window and wires the two rows.
 */
package com.jalnorio.imooc.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.jalnorio.imooc.service.ProfileApi;
import com.jalnorio.imooc.service.ProfileService;

public class SettingUserGenderMoocActivity extends MCBaseActivity {
	private ProfileApi profileApi= new ProfileService();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_user_gender_layout);
		// The window attributes are read, offset by x -20 and y -100 pixels and written back; the
		// offset takes effect only after setAttributes.
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.x = -20;
		wl.y = -100;
		getWindow().setAttributes(wl);
		
	
		View v2 = findViewById(R.id.female_layout);
		
		v2.setOnTouchListener(new GenderResultTouchListener(this));

		
		View v3 = findViewById(R.id.male_layout);
		
		v3.setOnTouchListener(new GenderAltResultTouchListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
}
