/*
 * Task that sets a dialog's commit button to a StartCommitClickListener, which reads this
 * runnable's activity to reopen the homework for committing.
 */
package com.zaldevo.imooc.ui.homework;

import com.zaldevo.uikit.dialog.CommonDialogFragment;

class ShowDialogRunnable implements Runnable {
	final MCHomeworkDetailActivity activity;
	final CommonDialogFragment dialog;
	
	ShowDialogRunnable(MCHomeworkDetailActivity activity, CommonDialogFragment dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void run() {
		this.dialog.setCommitListener(new StartCommitClickListener(this));
	}
}
