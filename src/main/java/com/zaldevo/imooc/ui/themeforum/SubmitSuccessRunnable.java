/*
 * Runs after a successful submit. It gives the success dialog a confirm action that returns to the
 * forum and marks the dialog non-cancelable.
 */
package com.zaldevo.imooc.ui.themeforum;

import com.zaldevo.uikit.dialog.CommonDialogFragment;

class SubmitSuccessRunnable implements Runnable {
    final ReplySubmitCallback callback;
    final CommonDialogFragment dialog;

    SubmitSuccessRunnable(ReplySubmitCallback callback, CommonDialogFragment dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    public void run() {
        this.dialog.setCommitListener(new ReturnToForumClickListener(this));
        this.dialog.setCancelable(false);
    }
}
