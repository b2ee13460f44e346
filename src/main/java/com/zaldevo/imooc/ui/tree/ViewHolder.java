/*
 * Holds the subviews of one row, looked up when TreeListAdapter inflates it and stored as the row
 * view's tag.
 */
package com.zaldevo.imooc.ui.tree;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {

    final TreeListAdapter adapter;

    ImageView iconView;
    TextView percentView;
    TextView textView;
    TextView nameView;
    TextView studyTimeView;
    RelativeLayout layoutView;

    ViewHolder(TreeListAdapter treeListAdapter) {
        adapter = treeListAdapter;
    }
}
