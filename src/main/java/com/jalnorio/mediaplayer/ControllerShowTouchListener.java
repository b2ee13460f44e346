/*
 * Shows the controller on any touch and returns true to consume the event, so the view does not
 * pass it on.
 */
package com.jalnorio.mediaplayer;

import android.view.MotionEvent;
import android.view.View;

class ControllerShowTouchListener implements View.OnTouchListener {
    final BasePlayerFragment fragment;

    ControllerShowTouchListener(BasePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.showController();
        return true;
    }
}
