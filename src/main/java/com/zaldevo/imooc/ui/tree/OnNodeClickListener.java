/*
 * Callback given the clicked node and its row after the click has toggled it.
 */
package com.zaldevo.imooc.ui.tree;

public interface OnNodeClickListener {
	public void onNodeClick(TreeNode node, int position);
}
