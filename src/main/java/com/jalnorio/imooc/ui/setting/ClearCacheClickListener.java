/*
 * Confirm action of the clear-cache dialog: it starts a ScormParseTask with a ClearCacheTask
 * callback and then dismisses the dialog without waiting for the task.
 */
package com.jalnorio.imooc.ui.setting;

import android.view.View;

class ClearCacheClickListener implements View.OnClickListener {
    /**
     * The fragment is reached through this runnable's owner field.
     */
    final ConfirmDialogRunnable dialogRunnable;

    ClearCacheClickListener(ConfirmDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onClick(View v) {
        new com.zaldevo.imooc.logic.coursedata.ScormParseTask(new ClearCacheTask(this))
                .execute(new Integer[]{Integer.valueOf(1000)});
        dialogRunnable.owner.clearCacheDialog.dismiss();
    }
}
