package com.zaldevo.imooc.ui.themeforum;

import android.support.v4.view.ViewPager;

class ThemePageChangeListener implements ViewPager.OnPageChangeListener {
    final ThemeForumInfoActivity activity;

    ThemePageChangeListener(ThemeForumInfoActivity themeForumInfoActivity) {
        this.activity = themeForumInfoActivity;
    }

    /**
     * Only onPageSelected forwards the position to the activity. The other callbacks do
     * nothing.
     */
    public void onPageScrolled(int position, float positionOffset, int arg2) {
    }

    public void onPageSelected(int position) {
        this.activity.onPageSelected(position);
    }

    public void onPageScrollStateChanged(int arg0) {
    }
}
