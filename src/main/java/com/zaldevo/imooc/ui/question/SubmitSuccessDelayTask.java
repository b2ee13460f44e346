/*
 * Runs 200 ms after an answer submit succeeds. It makes the success dialog's button close the
 * screen through SubmitDialogClickListener and turns off cancelling, so that button is the exit.
 */
package com.zaldevo.imooc.ui.question;

import com.zaldevo.uikit.dialog.CommonDialogFragment;

class SubmitSuccessDelayTask implements Runnable {
    final QuestionAnswerSubmitCallback outer;
    final CommonDialogFragment dialog;
    SubmitSuccessDelayTask(QuestionAnswerSubmitCallback questionAnswerSubmitCallback,
		CommonDialogFragment dialog) {
    	this.outer = questionAnswerSubmitCallback;
    	this.dialog = dialog;
	}
	@Override
	public void run() {
        this.dialog.setCommitListener(new SubmitDialogClickListener(SubmitSuccessDelayTask.this));
        this.dialog.setCancelable(false);
    }
}
