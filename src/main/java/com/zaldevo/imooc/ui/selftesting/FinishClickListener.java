/*
 * Commit action of the exit dialog, installed by FinishDialogRunnable; it only calls finish on the
 * test activity.
 */
package com.zaldevo.imooc.ui.selftesting;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    private final FinishDialogRunnable parent;

    FinishClickListener(FinishDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.finish();
    }
}
