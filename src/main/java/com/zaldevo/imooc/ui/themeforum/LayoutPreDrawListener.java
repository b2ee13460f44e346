/*
 * Runs once before the next draw and sets the spacer layout's height to the scroll view's measured
 * height, then unregisters itself.
 */
package com.zaldevo.imooc.ui.themeforum;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.zaldevo.base.log.Logger;

class LayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ThemeForumInfoActivity activity;

    LayoutPreDrawListener(ThemeForumInfoActivity themeForumInfoActivity) {
        this.activity = themeForumInfoActivity;
    }

    public boolean onPreDraw() {
        Logger.debug("onPreDraw", "执行到了 onPreDraw");
        this.activity.spacerLayout.setLayoutParams(new LinearLayout.LayoutParams(-1,
                this.activity.scrollView.getMeasuredHeight()));
        // Removing the listener makes this a one-shot; returning true lets the pending draw go
        // ahead.
        this.activity.scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
