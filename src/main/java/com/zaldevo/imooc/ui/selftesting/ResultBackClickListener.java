/*
 * Back button of the result screen. Unless the activity is busy, it returns code 200 with the
 * score as "scoreFromResult" and a "decrement" flag when times is above zero, which the list
 * screen uses to update its row. It finishes in every case.
 */
package com.zaldevo.imooc.ui.selftesting;

import android.content.Intent;
import android.view.View;

class ResultBackClickListener implements View.OnClickListener {

    private final MCTestResultActivity activity;

    ResultBackClickListener(MCTestResultActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if(!activity.isBusy) {
            Intent intent = new Intent();
            intent.putExtra("scoreFromResult", activity.result.getScore());
            if(activity.testModel.getTimes() > 0) {
                intent.putExtra("decrement", true);
            }

            activity.setResult(200, intent);
        }

        activity.finish();
    }
}
