/*
 * Runs after SubmitResultCallback's 200 ms delay and sets the success dialog's commit listener to
 * a RetryDialogClickListener, which reaches the activity through parent.
 */
package com.zaldevo.imooc.ui.homework;

import com.zaldevo.uikit.dialog.CommonDialogFragment;

class ShowSuccessDialogRunnable implements Runnable {
	final SubmitResultCallback parent;
	final CommonDialogFragment dialog;
	
	ShowSuccessDialogRunnable(SubmitResultCallback parent, CommonDialogFragment dialog) { 
		this.parent =  parent;
		this.dialog = dialog;
	}
	@Override
	public void run() {
		this.dialog.setCommitListener(new RetryDialogClickListener(this));
	}
}
