/*
 * Routes a GestureDetector's callbacks into the HorizontalListView it wraps. Down and fling go
 * straight to the view's own handlers. A scroll adds the finger's horizontal distance to the
 * view's nextX and asks for a new layout, which applies it. Taps and long presses find the visible
 * child under the touch and turn it into adapter item events. All state lives on the list view;
 * this listener keeps none of its own.
 */
package com.zaldevo.imooc.ui.view;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    final HorizontalListView listView;

    HorizontalListViewGestureListener(HorizontalListView horizontalListView) {
        listView = horizontalListView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return listView.handleDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return listView.handleFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        listView.resetPressedChild();
        // The result indexes the visible children, not the adapter, and is negative when no child
        // lies under the point.
        int position = listView.getChildIndex((int) e.getX(), (int) e.getY());
        if (position >= 0 && !listView.touchBlocked) {
            View child = listView.getChildAt(position);
            AdapterView.OnItemLongClickListener listener = listView.getOnItemLongClickListener();
            if (listener != null) {
                // Turns the visible child index into an adapter position; for example, child 2
                // with firstAdapterIndex 10 gives item 12.
                int id = position + listView.firstAdapterIndex;
                boolean handled = listener.onItemLongClick(listView, child, id, listView.adapter.getItemId(id));
                if (handled) {
                    // The vibration happens only when the listener reports that it consumed the
                    // long press.
                    listView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Keeps parents from taking over the gesture once a horizontal drag has begun.
        listView.requestParentDisallowIntercept(true);
        listView.setCurrentScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);
        listView.resetPressedChild();
        // distanceX is positive when the finger moves left, so nextX grows. The cast truncates
        // while the tracked offset rounds, so 3.6 adds 3 here and reports 4.
        listView.nextX += (int) distanceX;
        int offset = Math.round(distanceX);
        listView.trackScrollDistance(offset);
        listView.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        listView.resetPressedChild();
        AdapterView.OnItemClickListener listener = listView.getOnItemClickListener();
        int position = listView.getChildIndex((int) e.getX(), (int) e.getY());
        if (position >= 0 && !listView.touchBlocked) {
            View child = listView.getChildAt(position);
            int id = position + listView.firstAdapterIndex;
            if (listener != null) {
                listener.onItemClick(listView, child, id, listView.adapter.getItemId(id));
                return true;
            }
        }
        // Reached when the tap hit no child, touch is blocked, or there is no item listener; then
        // the view-level click runs and false is returned.
        if (listView.clickListener != null && !listView.touchBlocked) {
            listView.clickListener.onClick(listView);
        }
        return false;
    }
}
