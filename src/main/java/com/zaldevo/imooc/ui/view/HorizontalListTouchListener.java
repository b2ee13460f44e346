/*
 * Forwards every touch event to the list's gesture detector, and its result tells the view whether
 * the event was consumed.
 */
package com.zaldevo.imooc.ui.view;

import android.view.MotionEvent;
import android.view.View;

class HorizontalListTouchListener implements View.OnTouchListener {
    final HorizontalListView listView;

    HorizontalListTouchListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return listView.gestureDetector.onTouchEvent(event);
    }
}
