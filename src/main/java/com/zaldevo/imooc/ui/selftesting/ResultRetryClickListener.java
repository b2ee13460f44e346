/*
 * Commit action installed by ResultDialogRunnable; a tap calls retry on the result activity that
 * runnable holds.
 */
package com.zaldevo.imooc.ui.selftesting;

import android.view.View;

class ResultRetryClickListener implements View.OnClickListener {

    private final ResultDialogRunnable parent;

    ResultRetryClickListener(ResultDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.retry();
    }
}
