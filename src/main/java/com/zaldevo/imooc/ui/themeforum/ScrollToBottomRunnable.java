/*
 * Scrolls the reply screen to its end and records the current bottom, so the click listener
 * schedules another scroll only after the bottom grows again.
 */
package com.zaldevo.imooc.ui.themeforum;

class ScrollToBottomRunnable implements Runnable {
    final ScrollToBottomClickListener listener;

    ScrollToBottomRunnable(ScrollToBottomClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.activity.scrollView.fullScroll(130);
        this.listener.activity.lastBottom = this.listener.activity.scrollView.getBottom();
    }
}
