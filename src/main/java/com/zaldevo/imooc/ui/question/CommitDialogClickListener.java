/*
 * Handles the tap on the commit-success dialog's button. It closes the dialog, then ends the
 * commit screen with result code 1 and an empty Intent.
 */
package com.zaldevo.imooc.ui.question;

import android.content.Intent;
import android.view.View;

class CommitDialogClickListener implements View.OnClickListener {
	final CommitSuccessDelayTask task;
    
    CommitDialogClickListener(CommitSuccessDelayTask commitSuccessDelayTask) {
    	this.task = commitSuccessDelayTask;
	}
	
	@Override
	public void onClick(View v) {
        this.task.dialog.dismiss();
        this.task.outer.activity.setResult(1, new Intent());
        this.task.outer.activity.finish();
    }
}
