/*
 * Turns a list of arbitrary objects into linked TreeNode trees by reading fields marked with the
 * tree annotations through reflection. flattenTree is the entry point: buildTree wraps and links
 * every object, and a depth-first walk from each root then yields the nodes in preorder while
 * expanding the top expandLevel levels. getVisibleNodes later filters that list down to rows whose
 * parent is expanded and refreshes their icons. It is run again after every toggle.
 */
package com.zaldevo.imooc.ui.tree;

import android.util.Log;

import app.res.ResourceImages;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeBuilder {
	/**
	 * 将输入的List构造成树需要的List<Node>
	 * @throws IllegalAccessException 
	 */
	public static List flattenTree(List data, int expandLevel) throws IllegalAccessException{
		// The result holds every node reachable from a root, in preorder and with collapsed ones
		// included, so it is the full list the adapter filters later.
		List treeNodes = buildTree(data);
		List l = new ArrayList();
		List<TreeNode> roots = getRootNodes(treeNodes);
		for(TreeNode node:roots){
			collectVisible(l, node, expandLevel, 1);
		}
		Log.e("TAG", ""+l.size());
		return l;
	}
	/**
	 * 将用户的List封装在Node中，并且设置nodes之间的关系
	 * @throws IllegalAccessException 
	 */
	public static List buildTree(List data) throws IllegalAccessException{
		List nodes = new ArrayList<TreeNode>();
		for (Object obj : data) {
			// Both ids default to -1 when the object has no matching annotated field;
			// getDeclaredFields sees only the class's own fields, not inherited ones.
			int id = -1;
			int pid = -1;
			String name = null;
			String status = null;
			String percent = null;
			String startTime = null;
			String extraInfo = null;
			String studyTime = null;
			TreeNode node = new TreeNode();
			Class<?> cls = obj.getClass();
			Field[] fields = cls.getDeclaredFields();
			for (Field field : fields) {
				if(field.getAnnotation(NodeId.class)!=null){
					field.setAccessible(true);
					id = field.getInt(obj);
				}
				if(field.getAnnotation(ParentId.class)!=null){
					field.setAccessible(true);
					pid = field.getInt(obj);
				}
				if(field.getAnnotation(NodeName.class)!=null){
					field.setAccessible(true);
					name = (String) field.get(obj);
				}
				if (field.getAnnotation(NodeStatus.class) != null) {
					field.setAccessible(true);
					status = (String) field.get(obj);
				}
				if (field.getAnnotation(CompletionPercent.class) != null) {
					field.setAccessible(true);
					percent = (String) field.get(obj);
				}
				if (field.getAnnotation(StartTime.class) != null) {
					field.setAccessible(true);
					startTime = (String) field.get(obj);
				}
				if (field.getAnnotation(ExtraInfo.class) != null) {
					field.setAccessible(true);
					extraInfo = (String) field.get(obj);
				}
				if (field.getAnnotation(StudyTime.class)!=null) {
					field.setAccessible(true);
					studyTime = (String) field.get(obj);
				}
				
			}
			
			node = new TreeNode(id, pid, name, status, percent, startTime, extraInfo, studyTime);
			nodes.add(node);
		}

		Log.e("TAG", ""+nodes);
		//设置Node间，父子关系;
		for (int i = 0; i < nodes.size(); i++) {
			// Each pair is compared once, with i < j, and linked in whichever direction matches. A
			// child may therefore come before or after its parent in the input, and children keep
			// their input order.
			TreeNode n = (TreeNode) nodes.get(i);
			for (int j = i + 1; j < nodes.size(); j++) {
				TreeNode m = (TreeNode) nodes.get(j);
				if (m.getParentId()==n.getId()) {
					n.getChildren().add(m);
					m.setParent(n);
				} else if (m.getId()==n.getParentId()) {
					m.getChildren().add(n);
					n.setParent(m);
				}
			}
		}

		// Every node is still collapsed here, so parents get the collapsed icon and leaves get -1;
		// getVisibleNodes corrects the icons after expansion.
		for(Iterator it = nodes.iterator();it.hasNext();){
			TreeNode n = (TreeNode) it.next();
			updateIcon(n);
		}
		return nodes;
	}
	private static void updateIcon(TreeNode node) {
		if(node.getChildren().size() > 0 && node.isExpanded()){
			node.setIcon(ResourceImages.tree_ex);
		}else if(node.getChildren().size() > 0 && !node.isExpanded()){
			node.setIcon(ResourceImages.tree_ec);
		}else
			node.setIcon(-1);
	}
	
	/**
	 * Roots start at level 1 here, so expandLev counts from one: 2 expands roots and their
	 * children, while 0 expands nothing.
	 */
	private static void collectVisible(List visibleNodes,TreeNode node,int expandLev,int level){
		visibleNodes.add(node);
		if(expandLev>=level)
			node.setExpanded(true);
		if(!node.isLeaf()){
			for (int i = 0; i < node.getChildren().size(); i++) {
				collectVisible(visibleNodes, (TreeNode)node.getChildren().get(i), expandLev, level+1);
			}	
		}
	}

    public static List getVisibleNodes(List nodes){
        List visibleNodes = new ArrayList();
        for(Iterator it = nodes.iterator();it.hasNext();){
            TreeNode n = (TreeNode) it.next();
            // A child of a collapsed node is skipped, and since collapsing cascades to
            // descendants, the deeper nodes under it are skipped too. The preorder input keeps the
            // rows in tree order.
            if(n.isRoot() || n.isParentExpanded()){
            	updateIcon(n);
                visibleNodes.add(n);
            }
        }
        return visibleNodes;
    }
    
    private static List getRootNodes(List nodes){
        List rootNodes = new ArrayList();
        for(Iterator it = nodes.iterator();it.hasNext();){
            TreeNode n = (TreeNode) it.next();
            if(n.isRoot()){
                rootNodes.add(n);
            }
        }
        return rootNodes;
    }
}
