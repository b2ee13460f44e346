package com.zaldevo.uikit.pinnedlistview;

import android.widget.ListAdapter;

/**
 * An adapter whose rows of some view types are section rows that stay pinned at the top.
 */
public interface PinnedSectionAdapter extends ListAdapter {
    boolean isItemViewTypePinned(int viewType);
}
