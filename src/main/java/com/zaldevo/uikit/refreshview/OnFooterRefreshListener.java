package com.zaldevo.uikit.refreshview;

/**
 * Called when the list comes to rest scrolled to its last row.
 */
public interface OnFooterRefreshListener {
    void onFooterRefresh(MCPullToRefreshView view);
}
