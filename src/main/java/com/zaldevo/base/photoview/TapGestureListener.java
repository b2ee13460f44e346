/*
 * Turns completed single taps into MCPhotoView.onTap calls at the touch coordinates.
 */
package com.zaldevo.base.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final MCPhotoView view;

    TapGestureListener(MCPhotoView view) {
        this.view = view;
    }

    /**
     * Claiming the down event makes MCPhotoView keep receiving the gesture through to its up
     * event.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        view.onTap(e.getX(), e.getY());
        return true;
    }
}
