/*
 * For messages with what 0, scrolls the info screen's scroll view to the bottom and focuses the
 * view carried in msg.obj; every message is also passed on to the base Handler.
 */
package com.zaldevo.imooc.ui.themeforum;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScrollHandler extends Handler {
    final ThemeForumInfoActivity activity;

    ScrollHandler(ThemeForumInfoActivity themeForumInfoActivity) {
        this.activity = themeForumInfoActivity;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // For what 0, msg.obj must be a View or this cast throws.
            View targetView = (View) msg.obj;
            this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
            targetView.requestFocus();
        }
        super.handleMessage(msg);
    }
}
