/*
 * Commit-button handler for the success dialog: on click it passes the detail activity, reached
 * through the runnable's parent callback, and -2 to MCHomeworkDetailActivity.access$2300.
 */
package com.zaldevo.imooc.ui.homework;

import android.view.View;

class RetryDialogClickListener implements View.OnClickListener {
	final ShowSuccessDialogRunnable runnable;
	RetryDialogClickListener(ShowSuccessDialogRunnable parent) {
		this.runnable = parent;
	}
	@Override
	public void onClick(View v) {
		MCHomeworkDetailActivity.access$2300(this.runnable.parent.activity, -2);
	}
}
