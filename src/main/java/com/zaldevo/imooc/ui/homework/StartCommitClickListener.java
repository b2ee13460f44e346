/*
 * Click handler that reopens the detail activity's homework in MCHomeworkCommitActivity under
 * request code 12.
 */
package com.zaldevo.imooc.ui.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class StartCommitClickListener implements View.OnClickListener {
	final ShowDialogRunnable runnable;
	
	StartCommitClickListener(ShowDialogRunnable runnable) {
		this.runnable =  runnable;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.runnable.activity, MCHomeworkCommitActivity.class);
		Bundle bundle = new Bundle();
		// Content is cleared on the detail activity's own homework object before it is serialized,
		// so the commit screen starts empty and the activity's copy also loses its content.
		this.runnable.activity.homework.setContent("");
		bundle.putSerializable("homework", this.runnable.activity.homework);
		intent.putExtras(bundle);
		this.runnable.activity.startActivityForResult(intent, 12);
	}
}
