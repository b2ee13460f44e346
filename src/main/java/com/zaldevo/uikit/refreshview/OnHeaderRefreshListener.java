package com.zaldevo.uikit.refreshview;

/**
 * Called when the list is pulled down at its top, or refresh() is called.
 */
public interface OnHeaderRefreshListener {
    void onHeaderRefresh(MCPullToRefreshView view);
}
