/*
 * One node of the display tree, holding ids and text copied from a source object plus the parent
 * and children links set by TreeBuilder. Depth and root status are derived from the parent chain
 * on every call rather than stored. The expansion state decides which rows getVisibleNodes keeps.
 */
package com.zaldevo.imooc.ui.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeNode {
    //节点的id
    private int id;
    //节点的父id
    private int parentId = 0;
    //节点的名称
    private String name;
    //扩展信息。用于存放除了id和名称以外的其他信息
    private String extra;
    //节点的图标，依赖于该节点的状态
    private int icon;
    //节点的父节点
    private TreeNode parent;
    //节点的子节点
    private List children = new ArrayList();
    //层级字段，未被使用；层级由getLevel计算
    private int level;
    //节点是否展开
    private boolean expanded = false;
	/**
	 * Start time, study time, status and percent are kept as the raw strings read from the source
	 * object.
	 */
	private String startTime;
	private String studyTime;
	private String status;
	private String percent;

	public TreeNode() {
	}

	public TreeNode(int id, int parentId, String name, String status, String percent, String startTime, String extra, String studyTime) {
		super();
		this.id = id;
		this.parentId = parentId;
		this.name = name;
		this.status = status;
		this.percent = percent;
		this.startTime = startTime;
		this.extra = extra;
		this.studyTime = studyTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}


	public void setParent(TreeNode parent) {
		this.parent = parent;
	}


	public void setStudyTime(String studyTime) {
		this.studyTime = studyTime;
	}


	/**
	 * Collapsing recurses into every descendant, while expanding touches only this node, so a
	 * reopened node shows its children collapsed.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		if (!expanded) {
			for (Iterator it = children.iterator(); it.hasNext();) {
				TreeNode node = (TreeNode) it.next();
				node.setExpanded(false);
			}
		}
	}

	public String getStatus() {
		return status;
	}

	public String getPercent() {
		return percent;
	}
    
    /**
     * 是否根节点
     */
    public boolean isRoot() {
        return parent == null;
    }
    
    /**
     * Roots report false, which is why getVisibleNodes also checks isRoot.
     */
    public boolean isParentExpanded() {
        if(parent == null) return false;
        return parent.isExpanded();
    }
    
    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * Walks up the parent chain on each call: a root is 0, its child is 1, and a grandchild is 2.
     */
    public int getLevel() {
        return parent == null ?  0 : parent.getLevel() + 1;
    }

	public boolean isExpanded() {
		return expanded;
	}

	public int getId() {
		return id;
	}

    public int getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public List getChildren() {
        return children;
    }

	public String getStudyTime() {
		return studyTime;
	}


	@Override
	public String toString() {
		// Computes the level on the fly, so logging a node walks its parent chain.
		return "Node [id=" + id + ", pId=" + parentId + ", name=" + name
				+ ", level=" + getLevel() + ", isExpand=" + expanded + ", icon=" + icon
				+ "]";
	}

    
}
