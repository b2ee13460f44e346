/*
 * Reacts to adapter changes by resetting the list and requesting a redraw and a new layout; only
 * onChanged sets dataChanged, while onInvalidated also clears the cache.
 */
package com.zaldevo.imooc.ui.view;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalListDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.dataChanged = true;
        listView.layoutPending = false;
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.layoutPending = false;
        listView.reset();
        listView.clearCache();
        listView.invalidate();
        listView.requestLayout();
    }
}
