/*
 * Routes list item clicks to the adapter: the clicked node is toggled first, and then the
 * adapter's listener, when set, gets that node.
 */
package com.zaldevo.imooc.ui.tree;

import android.view.View;
import android.widget.AdapterView;

@SuppressWarnings("unchecked")
class ItemClickForwarder implements AdapterView.OnItemClickListener {
    final AbstractTreeAdapter adapter;

    ItemClickForwarder(AbstractTreeAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        adapter.toggleNode(position);
        if (adapter.listener != null) {
            // The toggle changes only rows below the clicked one, so position still finds the same
            // node.
            adapter.listener.onNodeClick((TreeNode) adapter.visibleNodes.get(position), position);
        }
    }
}
