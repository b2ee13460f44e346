package com.zaldevo.imooc.ui.themeforum;

import android.support.v4.view.ca;

class ThemePageChangeListener implements ca {
    final ThemeForumInfoActivity activity;

    ThemePageChangeListener(ThemeForumInfoActivity themeForumInfoActivity) {
        this.activity = themeForumInfoActivity;
    }

    /**
     * Only the single-int a forwards the position to onPageSelected. The other callbacks do
     * nothing.
     */
    public void a(int position, float positionOffset, int arg2) {
    }

    public void a(int position) {
        this.activity.onPageSelected(position);
    }

    public void b(int arg0) {
    }
}
