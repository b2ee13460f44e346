/*
 * Runs after an exit dialog is shown and attaches the commit listener that dismisses the dialog
 * and exits.
 */
package com.jalnorio.imooc.ui.index;

class ExitDialogRunnable implements Runnable {
    final MCMainActivity activity;
	ExitDialogRunnable(MCMainActivity owner) {
	    activity = owner;
	}
	
	@Override
	public void run() {
	    activity.exitDialog
		    .setCommitListener(new ExitDialogClickListener(this));
	}
}
