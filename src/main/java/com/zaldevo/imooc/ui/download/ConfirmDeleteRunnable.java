/*
 * Wires the delete dialog: running it installs a ConfirmDeleteClickListener as the dialog's commit
 * action. That listener keeps this object to reach both the activity and the dialog.
 */
package com.zaldevo.imooc.ui.download;

import com.zaldevo.uikit.dialog.CommonDialogFragment;

class ConfirmDeleteRunnable implements Runnable {
    final DownloadSectionsActivity activity;
    final CommonDialogFragment dialog;

    ConfirmDeleteRunnable(DownloadSectionsActivity downloadSectionsActivity, CommonDialogFragment commonDialogFragment) {
        this.activity = downloadSectionsActivity;
        this.dialog = commonDialogFragment;
    }

    @Override
    public void run() {
        this.dialog.setCommitListener(new ConfirmDeleteClickListener(this));
    }
}
