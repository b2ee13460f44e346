/*
 * Makes the activity's exit dialog non-cancellable and sets FinishClickListener as its commit
 * action, so exitDialog must exist before run is called.
 */
package com.zaldevo.imooc.ui.selftesting;

class FinishDialogRunnable implements Runnable {

    final MCTestDoActivity activity;

    FinishDialogRunnable(MCTestDoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitDialog.setCancelable(false);
        activity.exitDialog.setCommitListener(new FinishClickListener(this));
    }
}
