package com.zaldevo.uikit.refreshview;

import android.widget.AbsListView;

/**
 * Starts a footer refresh when the list stops scrolling with its last row in view.
 */
final class FooterScrollListener implements AbsListView.OnScrollListener {
    private final MCPullToRefreshView owner;

    FooterScrollListener(MCPullToRefreshView owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            owner.footerRefresh();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
