/*
 * Handles the title bar's back arrow. If the course is tagged "IN" as chosen, the caller gets
 * RESULT_OK with the course id; otherwise the default canceled result stays. The screen closes
 * either way.
 */
package com.zaldevo.imooc.ui.mymooc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class BackClickListener implements View.OnClickListener {
	final ChoiceCourseActivity activity;

	BackClickListener(ChoiceCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ("IN".equals(activity.choiceCourseText.getTag())) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("courseId", activity.course.getId());
			intent.putExtras(bundle);
			activity.setResult(Activity.RESULT_OK, intent);
		}
		activity.finish();

	};
}
