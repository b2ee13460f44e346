package com.zaldevo.imooc.ui.download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.res.generated.values.DrawableIds;
import app.res.ResourceIds;
import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.base.asyncimage.ImageLoader;
import com.zaldevo.base.asyncimage.ImageShape;
import com.zaldevo.base.define.CourseType;
import com.zaldevo.base.download.DownloadRegistry;
import com.zaldevo.base.download.DownloadTask;
import com.zaldevo.imooc.logic.constants.AppConstants;
import com.zaldevo.uikit.screen.DisplayScale;

 class DownloadItemAdapter extends BaseListAdapter {
	final DownloadCourseFragment owner;

	 DownloadItemAdapter(DownloadCourseFragment owner, Context paramContext,
			int paramInt) {
		super(paramContext, paramInt);
		this.owner = owner;
	}

	/**
	 * Binds one task row; the learned count and time are filled in later by callbacks that keep
	 * this holder.
	 */
	protected void bindItem(ViewHolder holder, DownloadTask data) {
		int downImg = ResourceIds.downloading_img;
		int contentlayout = ResourceIds.content_layout;
		int img = ResourceIds.image;
		holder.setText(ResourceIds.name, data.getDisplayName());
		holder.setText(ResourceIds.desc, data.getDisplayName());
		holder.setTextSize(ResourceIds.desc, 0);
		holder.setImageResource(ResourceIds.left, DrawableIds.download_count_icon);
		holder.setImageResource(ResourceIds.right, DrawableIds.download_size_icon);
		// INVISIBLE rather than GONE keeps the row layout from shifting when a download starts or
		// stops.
		if (DownloadRegistry.getInstance().isDownloading(data.getId())) {
			holder.findView(downImg).setVisibility(View.VISIBLE);
		} else {
			holder.findView(downImg).setVisibility(View.INVISIBLE);
		}
		// Both loads use the task id, so each row asks for its own learned count and time every
		// time it is bound.
		owner.courseLoader.loadLearnedCount(CourseType.MC_SFP_AND_VIDEO_TYPE, data.getId(), new LearnedCountCallback(this, holder), owner.getAppContext());
		owner.courseLoader.loadLearnedTime(CourseType.MC_SFP_AND_VIDEO_TYPE, data.getId(), new LearnedTimeCallback(this, holder), owner.getAppContext());
		ViewGroup.LayoutParams localLayoutParams = holder.findView(img).getLayoutParams();
		// Width comes from the scaled course image size and height is derived from that width; the
		// content layout then copies both values.
		localLayoutParams.width = DisplayScale.with(owner.getAppContext()).widthOf(AppConstants.COURSE_IMAGE_SIZE);
		localLayoutParams.height = DisplayScale.with(owner.getAppContext()).heightOf(
				localLayoutParams.width);
		holder.findView(img).setLayoutParams(localLayoutParams);
		ViewGroup.LayoutParams localLayoutParams2 = holder.findView(contentlayout)
				.getLayoutParams();
		localLayoutParams2.width = localLayoutParams.width;
		localLayoutParams2.height = localLayoutParams.height;
		holder.findView(contentlayout).setLayoutParams(localLayoutParams2);
		// The image is requested at exactly the size of its view and drawn as
		// ImageShape.CICLE_IMAGE.
		holder.setImage(img, data.getImageUrl(), ImageLoader.getInstance()
				.getDisplayOptions(), localLayoutParams.width,
				localLayoutParams.height, false, ImageShape.CICLE_IMAGE, null);
	}

	@Override
	protected void bindView(ViewHolder paramViewHolder, Object paramObject) {
		bindItem(paramViewHolder, (DownloadTask) paramObject);
	}
}
