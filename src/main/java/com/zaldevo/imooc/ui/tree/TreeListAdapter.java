/*
 * Course-outline adapter that draws each TreeNode row and wires leaf rows to launch scorm content.
 * bindItemView inflates a row, fills its ViewHolder and styles it by depth. Roots show only the
 * title, level-one rows show a completion percent, and deeper leaves show a status label plus a
 * ScormStartClickListener. That listener reads needWifi, activity, mode and section back from this
 * adapter, and getFirstItemName decides whether a launch happens at all.
 */
package com.zaldevo.imooc.ui.tree;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceDrawables;
import app.res.ResourceIds;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.uikit.refreshview.MCPullToRefreshView;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"ConstantConditions", "unchecked"})
public class TreeListAdapter extends AbstractTreeAdapter {
    // When true, leaf clicks on mobile data are refused unless the mobile-network setting allows
    // them.
    boolean needWifi;

    HashMap viewCache = new HashMap();
    Activity activity;
    // Course tree whose first grandchild's type gates scorm launches; it is passed along with
    // section into the launched screen.
    CourseNode mode;
    CourseSection section;
    private List nodes2;

    public TreeListAdapter(MCPullToRefreshView listView, Activity context, List nodes, int expandLev, CourseSection section, CourseNode mode, boolean needWifi)
            throws IllegalAccessException {
        super(listView, context, nodes, expandLev);
        activity = context;
        this.section = section;
        this.mode = mode;
        nodes2 = nodes;
        this.needWifi = needWifi;
    }


    // Returns the first child of the first child that has any children, which is the first
    // grandchild in order; returns null when no child has children.
    private CourseNode findFirstChild(CourseNode node) {

        for (CourseNode n : (List<CourseNode>) node.getChildren()) {
            for (CourseNode m : (List<CourseNode>) n.getChildren()) {
                return m;
            }
        }

        return null;

    }

    final String getFirstItemName() {
        CourseNode first = findFirstChild(mode);
        return first == null ? null : first.getType();
    }


    @Override
    public View bindItemView(TreeNode node, final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (viewCache.get(position) == null) {
            convertView = this.inflater.inflate(LayoutIds.tree_item_layout, parent, false);
            holder = new ViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(ResourceIds.id_item_icon);
            holder.textView = (TextView) convertView.findViewById(ResourceIds.id_item_text);
            holder.nameView = (TextView) convertView.findViewById(ResourceIds.name1);
            holder.studyTimeView = (TextView) convertView.findViewById(ResourceIds.study_time);
            holder.percentView = (TextView) convertView.findViewById(ResourceIds.completion_percentage);
            holder.layoutView = (RelativeLayout) convertView.findViewById(ResourceIds.tree_layout);
            viewCache.put(position, null);
            convertView.setTag(holder);
        } else {
            convertView = (View) viewCache.get(position);
            holder = (ViewHolder) convertView.getTag();
        }
        // Icon -1 marks a node with no children (set by TreeBuilder), so the icon slot is hidden
        // but keeps its space.
        if (node.getIcon() == -1) {
            holder.iconView.setVisibility(View.INVISIBLE);
        } else {
            holder.studyTimeView.setText(node.getStudyTime());
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(node.getIcon());
        }
        // getLevel is zero-based, so this styles roots with an extra top margin and hides their
        // study time and name.
        if (node.getLevel() == 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.textView.getLayoutParams();
            layoutParams.setMargins(0, 25, 0, 0);
            holder.textView.setLayoutParams(layoutParams);
            holder.textView.setGravity(Gravity.CENTER_VERTICAL);
            holder.studyTimeView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.GONE);
        }

        // Level-one rows show the percent string with a suffix, so "40" becomes "40%"; they get no
        // click handler even when they are leaves.
        if (node.getLevel() == 1) {
            holder.percentView.setText(node.getPercent() + "%");
            holder.percentView.setVisibility(View.VISIBLE);
            holder.percentView.setTextColor(activity.getResources().getColor(ResourceDrawables.black));
        } else if (node.isLeaf()) {

            // Writes "0" back into the node, so later binds see it too.
            if (TextUtils.isEmpty(node.getStudyTime())) {
                node.setStudyTime("0");
            }

            // Status "0" shows completed, "2" shows not studied, and any other value, null
            // included, shows in progress.
            if ("0".equals(node.getStatus())) {
                holder.percentView.setText("已完成");
                holder.percentView.setBackgroundColor(activity.getResources().getColor(ResourceDrawables.trans_progress_start));
            } else if ("2".equals(node.getStatus())) {
                holder.percentView.setText("未学习");
                holder.percentView.setBackgroundColor(activity.getResources().getColor(ResourceDrawables.red_color));
            } else {
                holder.percentView.setText("学习中");
                holder.percentView.setBackgroundColor(activity.getResources().getColor(ResourceDrawables.trans_progress_failed));
            }
            holder.percentView.setVisibility(View.VISIBLE);

            // Each bind makes a new listener tied to this row's node, so that node's start time is
            // read on click.
            holder.layoutView.setOnClickListener(new ScormStartClickListener(this, node));
        } else {
            holder.percentView.setVisibility(View.INVISIBLE);
        }
        holder.studyTimeView.setText(node.getStudyTime());
        holder.textView.setText(node.getName());
        return convertView;

    }


    @Override
    public int getCount() {
        return super.getCount();
    }



}
