/*
 * Consumes every touch while the guide layout is visible, so the view underneath gets none;
 * otherwise touches pass through.
 */
package com.zaldevo.imooc.ui.selftesting;

import android.view.MotionEvent;
import android.view.View;

class TestDoTouchListener implements View.OnTouchListener {

    private final MCTestDoActivity activity;

    TestDoTouchListener(MCTestDoActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return activity.guideLayout.getVisibility() == View.VISIBLE;
    }
}
