/*
 * Closes the answer-success dialog on tap and ends the answer screen with result code 1 and an
 * empty Intent.
 */
package com.zaldevo.imooc.ui.question;

import android.content.Intent;
import android.view.View;

class SubmitDialogClickListener implements View.OnClickListener {
	final SubmitSuccessDelayTask task;
    
    SubmitDialogClickListener(SubmitSuccessDelayTask tk) {
		this.task = tk;
	}
	@Override
	public void onClick(View v) {
        this.task.dialog.dismiss();
        this.task.outer.activity.setResult(1, new Intent());
        this.task.outer.activity.finish();
    }
}
