/*
 * Shows and removes overlay tips, each stored under a tag string. showTip inflates the guidance
 * layout and inserts it into the parent at the given index, sized to fill the container; for a
 * context that is not a FragmentActivity, the parent's first child is used as the container. A
 * static map keeps one tip per tag: adding a tip detaches and replaces the earlier one, and
 * removeTip detaches the tip and drops its entry.
 */
package com.zaldevo.imooc.ui.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.zaldevo.base.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class TipManager {
	/**
	 * Static map from tag to tip view, shared by every caller and context.
	 */
	private static Map tipViews = new HashMap();

	public static void showTip(Context context, String tag, View parentView, int index) {
		// showTip always passes type 0, so the loading and guidance sections keep the visibility
		// set in the layout file.
		addTip(context, tag, parentView, index, 0);
	}

	/**
	 * 在parentView上显示一个tip
	 * @param tag 附带标签
	 * @param parentView 添加tip的父视图
	 * @param index tip放在parentView的索引
	 * @param type 为1时隐藏加载布局并显示引导布局
	 */
	private static void addTip(Context context, String tag, View parentView, int index, int type) {
		Logger.debug("MCTipManager", "tag = " + tag);
		// A parent that is not a ViewGroup is ignored, and nothing is stored for the tag.
		if (parentView instanceof ViewGroup) {
			View tipView = LayoutInflater.from(context).inflate(LayoutIds.guidance_layout_view, null);
			// The loading part hides and the guidance part shows.
			if (type == 1) {
				//不需要加载时的处理
				tipView.findViewById(ResourceIds.loading_layout).setVisibility(View.GONE);
				tipView.findViewById(ResourceIds.guidance_layout).setVisibility(View.VISIBLE);
			}
			ViewGroup tempParentView = (ViewGroup) parentView;
			if (!(context instanceof FragmentActivity)) {
				// Outside a FragmentActivity the tip goes into the parent's first child, which
				// must itself be a ViewGroup or the cast throws.
				tempParentView = (ViewGroup) tempParentView.getChildAt(0);
			}

			if (tempParentView instanceof RelativeLayout) {
				tempParentView.addView(tipView, index);
				// With index 0 the tip is itself child 0, so the BELOW rule points at its own id;
				// other indexes anchor it under whatever view was already first.
				View anchor = tempParentView.getChildAt(0);
				// The tip was inflated without a root, so addView gives it the container's default
				// layout params, which is why this cast to RelativeLayout.LayoutParams succeeds.
				RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
				// The tip fills the parent.
				layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layout.height = ViewGroup.LayoutParams.MATCH_PARENT;
				// Anchored below whatever sits at child 0 after insertion.
				layout.addRule(RelativeLayout.BELOW, anchor.getId());
				tipView.setLayoutParams(layout);
			} else if (tempParentView instanceof LinearLayout) {
				tempParentView.addView(tipView, index);
				LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) tipView.getLayoutParams();
				layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layout.height = ViewGroup.LayoutParams.MATCH_PARENT;
				tipView.setLayoutParams(layout);
			}
			// bringToFront moves the tip to the last child position so it draws above its
			// siblings; in a LinearLayout this also moves it to the end of the layout order,
			// whatever index was asked for.
			tipView.bringToFront();
			// Runs before put so that the tip already stored under this tag, if there is one, is
			// detached before the new tip takes its place.
			removeTip(tag);
			// The tip is stored even when the container was neither layout type and the tip was
			// never attached; removeTip then only drops the entry.
			tipViews.put(tag, tipView);
		}
	}

	public static void removeTip(String tag) {
		View tipView = (View) tipViews.get(tag);
		if (tipView != null) {
			// The tip is detached only if it still has a parent; its entry is removed either way.
			ViewGroup parentView = (ViewGroup) tipView.getParent();
			if (parentView != null) {
				parentView.removeView(tipView);
			}
			tipViews.remove(tag);
		}
	}
}
