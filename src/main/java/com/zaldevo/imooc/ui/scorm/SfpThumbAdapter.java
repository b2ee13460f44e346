/*
 * List adapter for slide thumbnails. The thumbnail whose title matches the activity's playing node
 * gets the theme colour as its background, and all others get the plain thumbnail background. The
 * image comes either from a decoded local file or from the node's link.
 */
package com.zaldevo.imooc.ui.scorm;

import android.content.Context;
import android.graphics.Bitmap;

import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.base.asyncimage.MCImageView;
import com.zaldevo.base.model.CategoryNode;
import com.zaldevo.imooc.logic.utils.ImageUtils;

import app.res.ResourceDrawables;
import app.res.ResourceIds;
import app.res.ResourceImages;

class SfpThumbAdapter extends BaseListAdapter {
	final MCScormSFPScreenActivity activity;

	SfpThumbAdapter(MCScormSFPScreenActivity mcscormsfpscreenactivity,
			Context context, int i) {
		super(context, i);
		activity = mcscormsfpscreenactivity;
	}

	protected void convertItem(ViewHolder viewholder, CategoryNode categorynode) {
		MCImageView mcimageview = (MCImageView) viewholder
				.getView(ResourceIds.iv_ppt_thumb);
		// With no playing node, no thumbnail is highlighted; because matching is by title, nodes
		// with equal titles are highlighted together.
		if (activity.playingNode != null
				&& categorynode.getTitle().equals(activity.playingNode.getTitle()))
			mcimageview.setBackgroundColor(activity.getResources().getColor(
					ResourceDrawables.theme_color));
		else
			mcimageview.setBackgroundColor(activity.getResources().getColor(
					ResourceDrawables.sfp_thumb_bg));
		// enabled nodes decode the thumbnail from a local file, others load it from the link
		if (categorynode.isEnabled()) {
			// Decoding runs on the calling thread each time a row is bound.
			Bitmap bitmap = ImageUtils.decodeFile(categorynode.getLink());
			mcimageview.setImageBitmap(bitmap);
		} else {
			mcimageview.setDefaultImageResId(ResourceImages.course_default_bg);
			mcimageview.setImageUrl(categorynode.getLink());
			mcimageview
					.setErrorImageResId(ResourceImages.pic_load_fail_small);
		}
	}

	@Override
	protected void convert(ViewHolder viewholder, Object obj) {
		convertItem(viewholder, (CategoryNode) obj);
	}
}
