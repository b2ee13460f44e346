/*
 * Submit button of the test screen. If any question is unanswered, it shows the unanswered dialog
 * and stops. Otherwise it shows the submitting dialog and then collects the answers, in the same
 * order DismissClickListener uses.
 */
package com.zaldevo.imooc.ui.selftesting;

import android.view.View;

class TestDoClickListener implements View.OnClickListener {

    private final MCTestDoActivity activity;

    TestDoClickListener(MCTestDoActivity act) {
        this.activity = act;
    }

    public void onClick(View v) {
        if(activity.hasUnansweredQuestion()) {
            activity.showUnansweredDialog();
            return;
        }

        activity.showSubmittingDialog();
        activity.collectAnswers();
    }
}
