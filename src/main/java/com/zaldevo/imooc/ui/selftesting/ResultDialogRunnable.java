/*
 * Makes the dialog given by the result activity non-cancellable and sets ResultRetryClickListener
 * as its commit action. That listener reaches the activity through this runnable's activity field.
 */
package com.zaldevo.imooc.ui.selftesting;

import com.zaldevo.uikit.dialog.CommonDialogFragment;

class ResultDialogRunnable implements Runnable {

    final MCTestResultActivity activity;
    private final CommonDialogFragment dialog;

    ResultDialogRunnable(MCTestResultActivity activity, CommonDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.setCancelable(false);
        dialog.setCommitListener(new ResultRetryClickListener(this));
    }
}
