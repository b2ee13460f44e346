/*
 * Opens the user settings screen from the owner fragment when its view is clicked.
 */
package com.jalnorio.imooc.ui.index;

import android.content.Intent;
import android.view.View;

import cn.com.jalnorio.henanmuq.R;

import com.jalnorio.imooc.ui.setting.SettingUserMoocActivity;

class SettingClickListener implements View.OnClickListener {

	final SlidingBehindFragment owner;

	SettingClickListener(SlidingBehindFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(), SettingUserMoocActivity.class);
		owner.startActivity(intent);
		// The transition is set right after startActivity so that it applies to this launch,
		// sliding the new screen in from the right.
		owner.getActivity().overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_from_left);
	}

}
