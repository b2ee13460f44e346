/*
 * On a commit click, dismisses the main activity's current exit dialog and then ends the app
 * through exitApp.
 */
package com.jalnorio.imooc.ui.index;

import android.view.View;

class ExitDialogClickListener implements View.OnClickListener {
    final ExitDialogRunnable runnable;
	ExitDialogClickListener(ExitDialogRunnable runnable) {
	    this.runnable = runnable;
	}
	@Override
	public void onClick(View v) {
	    runnable.activity.exitDialog.dismiss();
	    runnable.activity.exitApp();

	}
}
