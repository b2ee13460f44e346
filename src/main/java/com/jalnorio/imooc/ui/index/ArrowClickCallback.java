/*
 * When the activity's menu frame is visible, onRetry hides it, tells the behind fragment the frame
 * is hidden and rotates the title bar arrow. Otherwise it toggles the sliding menu.
 */
package com.jalnorio.imooc.ui.index;

import android.view.View;

import com.zaldevo.imooc.ui.view.RetryListener;

	class ArrowClickCallback implements RetryListener {
		final MCFragmentChangeActivity activity;

		ArrowClickCallback(MCFragmentChangeActivity mcFragmentChangeActivity) {
		    activity = mcFragmentChangeActivity;
		    }

		@Override
		public void onRetry() {
			if (activity.menuFrame.getVisibility() == View.VISIBLE) {
				activity.menuFrame.setVisibility(View.GONE);
				activity.behindFragment.setFrameVisible(false,
				    activity.menuFrame, null);
				activity.behindFragment
						.rotateArrow(activity.titleBar.getArrowImageView());
			} else {
				activity.toggle();
			}
		}

	}
