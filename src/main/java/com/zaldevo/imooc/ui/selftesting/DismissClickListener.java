/*
 * Commit action of the submit dialog, reached through the ShowDialogRunnable that installed it: it
 * shows the submitting dialog, collects the answers, then dismisses the submit dialog.
 */
package com.zaldevo.imooc.ui.selftesting;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    private final ShowDialogRunnable parent;

    DismissClickListener(ShowDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.showSubmittingDialog();
        parent.activity.collectAnswers();
        parent.activity.submitDialog.dismiss();
    }
}
