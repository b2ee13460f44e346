/*
 * Sets the progress text to "current/total" whenever the pager selects a page, counting pages from
 * one. Below 10, the "% d" format adds a leading space, so page index 2 of 15 shows " 3/15" while
 * index 9 shows "10/15". Scroll events are ignored.
 */
package com.zaldevo.imooc.ui.selftesting;

import android.support.v4.view.ViewPager;

class TestDoPageListener implements ViewPager.OnPageChangeListener {

    private final MCTestDoActivity activity;

    TestDoPageListener(MCTestDoActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        if(position + 1 >= 10) {
            activity.progressText.setText(position + 1 + "/" + activity.viewPager.getAdapter().getCount());
        }
        else {
            activity.progressText.setText(String.format("% d", Integer.valueOf(position + 1)) + "/" + activity.viewPager.getAdapter().getCount());
        }
    }
}
