package com.jalnorio.imooc.ui.index;

import android.view.View;
import android.widget.FrameLayout;

import com.zaldevo.imooc.ui.view.FinishListener;

/**
 * The title tap of All courses.
 */
class PlaceholderListener implements FinishListener {

	final SlidingBehindFragment owner;

	PlaceholderListener(SlidingBehindFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFinish() {
		// The All courses title opens and closes the course-type drop-down (the first page, My
		// courses, has this listener too).
		if (!(owner.currentFragment instanceof com.zaldevo.imooc.ui.course.AllCourseFragment)) {
			return;
		}
		MCFragmentChangeActivity activity = (MCFragmentChangeActivity) owner.getActivity();
		FrameLayout frame = activity.getCourseTypeFrame();
		boolean open = frame.getVisibility() != View.VISIBLE;
		frame.setVisibility(open ? View.VISIBLE : View.GONE);
		owner.setFrameVisible(open, frame, null);
		owner.rotateArrow(activity.getTitleBar().getArrowImageView());
    }

}
