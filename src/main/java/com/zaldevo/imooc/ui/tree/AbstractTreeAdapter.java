/*
 * Base list adapter that shows annotated objects as an indented, collapsible tree. The constructor
 * uses TreeBuilder to build nodes, which holds every TreeNode in preorder, and then visibleNodes,
 * the rows now shown. It also routes list clicks through ItemClickForwarder to toggleNode, which
 * flips a node's expansion and filters nodes again. Subclasses supply only bindItemView for one
 * row.
 */
package com.zaldevo.imooc.ui.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldevo.uikit.refreshview.MCPullToRefreshView;

import java.util.List;

@SuppressWarnings("unchecked")
public abstract class AbstractTreeAdapter extends BaseAdapter {
	protected Context context;
	protected List nodes;
    protected List visibleNodes;
    protected MCPullToRefreshView listView;
    protected LayoutInflater inflater;
    /**
     * Optional callback run after each toggle; when it is null, clicks only expand or collapse.
     */
    OnNodeClickListener listener;
    
    public AbstractTreeAdapter(MCPullToRefreshView listView, Context context, List nodes, int expandLev) throws IllegalAccessException {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        //将nodes构造成树
        this.nodes = TreeBuilder.flattenTree(nodes, expandLev);
        //遍历树，找到打开的节点
        this.visibleNodes = TreeBuilder.getVisibleNodes(this.nodes);
        this.listView = listView;
        this.listView.setOnItemClickListener(new ItemClickForwarder(this));
    }

    void toggleNode(int position) {
        TreeNode n = (TreeNode) visibleNodes.get(position);
        // Leaves have no rows to show or hide, so clicking one changes nothing here.
        if(n != null  && !n.isLeaf()){
            n.setExpanded(!n.isExpanded());
            visibleNodes = TreeBuilder.getVisibleNodes(nodes);
            notifyDataSetChanged();
        }
    }

    public abstract View bindItemView(TreeNode node, final int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return this.visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return this.visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
    	View elemView = null;
    	if (pos < visibleNodes.size()) {
	        TreeNode node = (TreeNode) visibleNodes.get(pos);
	        elemView = bindItemView(node, pos, convertView, parent);
	        // Indents 15 pixels per level, so a root's grandchild starts 30 pixels in; a position
	        // past the end of visibleNodes returns null.
	        elemView.setPadding(node.getLevel()*15, 3, 3, 3);
		}
        return elemView;
    }
}
