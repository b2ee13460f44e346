/*
 * Sets DismissClickListener as the commit action of the activity's submit dialog, which must exist
 * before run is called.
 */
package com.zaldevo.imooc.ui.selftesting;

class ShowDialogRunnable implements Runnable {

    final MCTestDoActivity activity;

    ShowDialogRunnable(MCTestDoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.submitDialog.setCommitListener(new DismissClickListener(this));
    }
}
