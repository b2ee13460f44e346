/*
 * Keeps the note list activity in step with its pager: the selected page index is stored in
 * currentPage, and each scroll step moves the tab indicator line; scroll state changes are
 * ignored.
 */
package com.zaldevo.imooc.ui.note;

import android.support.v4.view.ViewPager;

import com.zaldevo.base.tab.TabIndicatorUtil;

class NoteListPageChangeListener implements ViewPager.OnPageChangeListener {
    final MCNoteListActivity activity;

    NoteListPageChangeListener(MCNoteListActivity activity){
        this.activity=activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        TabIndicatorUtil.onPageScrolled(position, positionOffset
                , positionOffsetPixels, activity.indicatorLine);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
