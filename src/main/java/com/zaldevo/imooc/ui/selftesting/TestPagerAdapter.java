/*
 * Pager adapter whose pages are the activity's pageViews list, read on every call, so the count
 * and positions follow that list rather than items. items is only stored and handed back by
 * getItems. Each page object is its own view, which isViewFromObject checks by identity. A view is
 * added to the container when instantiated and removed when destroyed.
 */
package com.zaldevo.imooc.ui.selftesting;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class TestPagerAdapter extends PagerAdapter {

    private final MCTestDoActivity activity;
    List items;

    public TestPagerAdapter(MCTestDoActivity activity, List list) {
        this.activity = activity;
        items = list;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View)activity.pageViews.get(position));
        return activity.pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View)view);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    public List getItems() {
        return items;
    }

    /** Pages were added to activity.pageViews: redraw the pager. */
    public void refresh() {
        notifyDataSetChanged();
    }
}
