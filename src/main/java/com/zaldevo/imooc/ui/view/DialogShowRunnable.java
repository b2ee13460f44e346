/*
 * When run, installs the commit listener on the dialog; DialogConfirmListener later reads this
 * runnable's dialog and owner to act.
 */
package com.zaldevo.imooc.ui.view;

import com.zaldevo.uikit.dialog.CommonDialogFragment;

class DialogShowRunnable implements Runnable {
    final ChapterDownloadDialog owner;
    final CommonDialogFragment dialog;

    DialogShowRunnable(ChapterDownloadDialog owner, CommonDialogFragment dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.setCommitListener(new DialogConfirmListener(this));
    }
}
