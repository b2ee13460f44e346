/*
 * Runs on the activity handler 200 ms after a question commit succeeds. It wires the success
 * dialog's button to CommitDialogClickListener and turns off cancelling, so that button is the way
 * off the screen.
 */
package com.zaldevo.imooc.ui.question;

import com.zaldevo.uikit.dialog.CommonDialogFragment;

class CommitSuccessDelayTask implements Runnable {
    final CommonDialogFragment dialog;
	final QuestionCommitSubmitCallback outer;
    
    CommitSuccessDelayTask(QuestionCommitSubmitCallback questionCommitSubmitCallback,
			CommonDialogFragment dialog2) {
    	this.outer = questionCommitSubmitCallback;
    	this.dialog = dialog2;
	}

	@Override
	public void run() {
        this.dialog.setCommitListener(new CommitDialogClickListener(CommitSuccessDelayTask.this));
        this.dialog.setCancelable(false);
    }
}
