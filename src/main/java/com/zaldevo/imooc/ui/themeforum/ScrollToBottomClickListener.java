/*
 * On a tap, when the scroll view's bottom has grown past the last recorded bottom, schedules a
 * scroll to the end after 200 ms.
 */
package com.zaldevo.imooc.ui.themeforum;

import android.view.View;

class ScrollToBottomClickListener implements View.OnClickListener {
    final SandReplyActivity activity;

    ScrollToBottomClickListener(SandReplyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.scrollView.getBottom() > this.activity.lastBottom) {
            this.activity.scrollHandler.postDelayed(new ScrollToBottomRunnable(this), 200L);
        }
    }
}
