/*
 * List adapter that shows each CategoryNode's code and highlights the row whose title matches the
 * activity's current node, switching both the marker image and the text style.
 */
package com.zaldevo.imooc.ui.scorm;

import android.content.Context;
import android.widget.TextView;

import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.base.model.CategoryNode;

import app.res.ResourceIds;
import app.res.ResourceImages;
import app.res.ResourceStyles;

class NodeNameAdapter extends BaseListAdapter {
	final MCScormSFPScreenBaseActivity activity;
	NodeNameAdapter(MCScormSFPScreenBaseActivity mcscormsfpscreenbaseactivity,
			Context context, int i) {
		super(context, i);
		activity = mcscormsfpscreenbaseactivity;
	}

	protected void convertItem(ViewHolder viewholder, CategoryNode categorynode) {
		TextView textview = (TextView) viewholder
				.getView(ResourceIds.tv_node_name);
		// Titles are compared, not ids, so two nodes with the same title are both highlighted.
		String s = activity.currentNode==null?"":activity.currentNode.getTitle();
		// The row label is the node's code, while the highlight match below uses the title.
		textview.setText(categorynode.getCode());
		if (s.equals(categorynode.getTitle())) {
			viewholder.setImageResource(ResourceIds.iv_node_image,
					ResourceImages.sfp_node_current);
			textview.setTextAppearance(activity, ResourceStyles.sfp_item_current_name);
		} else {
			viewholder.setImageResource(ResourceIds.iv_node_image,
					ResourceImages.sfp_node_normal);
			textview.setTextAppearance(activity, ResourceStyles.sfp_item_name);
		}
	}

	@Override
	protected void convert(ViewHolder viewholder, Object obj) {
		convertItem(viewholder, (CategoryNode) obj);
	}
}
