/*
 * When run, prepares the fragment's clearCacheDialog by installing a ClearCacheClickListener that
 * holds this runnable, and sets the confirm label.
 */
package com.jalnorio.imooc.ui.setting;

class ConfirmDialogRunnable implements Runnable {
    final SettingFragment owner;

    ConfirmDialogRunnable(SettingFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.clearCacheDialog.setCommitListener(new ClearCacheClickListener(this));
        owner.clearCacheDialog.setCommitText("确定");
    }
}
