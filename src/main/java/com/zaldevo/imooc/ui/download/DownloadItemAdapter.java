/*
 * List adapter that fills each download task row with its name, two icons and a downloading marker
 * read from the shared registry. It also starts two lookups for the row's course, whose callbacks
 * fill count and size text later, and sizes the course image from the display scale.
 */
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
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.uikit.screen.DisplayScale;

 class DownloadItemAdapter extends BaseListAdapter {
	final DownloadCourseFragment owner;

	 DownloadItemAdapter(DownloadCourseFragment owner, Context context,
			int itemLayoutId) {
		super(context, itemLayoutId);
		this.owner = owner;
	}

	protected void bindItem(ViewHolder holder, DownloadTask data) {
		int downImg = ResourceIds.downloading_img;
		int contentlayout = ResourceIds.content_layout;
		int img = ResourceIds.image;
		holder.setText(ResourceIds.name, data.getDisplayName());
		holder.setText(ResourceIds.desc, data.getDisplayName());
		holder.setTextSize(ResourceIds.desc, 0);
		holder.setImageResource(ResourceIds.left, DrawableIds.download_count_icon);
		holder.setImageResource(ResourceIds.right, DrawableIds.download_size_icon);
		// When the course is not downloading, the marker is INVISIBLE rather than GONE, so the row
		// layout keeps the marker's space either way.
		if (DownloadRegistry.getInstance().isDownloading(data.getCourseId())) {
			holder.getView(downImg).setVisibility(View.VISIBLE);
		} else {
			holder.getView(downImg).setVisibility(View.INVISIBLE);
		}
		// Both loads use the course id, so each row asks for its own learned count and time every
		// time it is bound.
		owner.courseLoader.countDownloadedSections(CourseType.MC_SFP_AND_VIDEO_TYPE, data.getCourseId(), new LearnedCountCallback(this, holder), owner.getAppContext());
		owner.courseLoader.sumDownloadSize(CourseType.MC_SFP_AND_VIDEO_TYPE, data.getCourseId(), new LearnedTimeCallback(this, holder), owner.getAppContext());
		// The image width is scaled from a fixed constant and the height follows from that width.
		// The content layout is given the same box so the two match, and the image load then
		// requests exactly that size, drawn as a circle.
		ViewGroup.LayoutParams imageParams = holder.getView(img).getLayoutParams();
		imageParams.width = DisplayScale.getInstance(owner.getAppContext()).scaleWidth(AppConstants.COURSE_IMAGE_SIZE);
		imageParams.height = DisplayScale.getInstance(owner.getAppContext()).heightForWidth(
				imageParams.width);
		holder.getView(img).setLayoutParams(imageParams);
		ViewGroup.LayoutParams contentParams = holder.getView(contentlayout)
				.getLayoutParams();
		contentParams.width = imageParams.width;
		contentParams.height = imageParams.height;
		holder.getView(contentlayout).setLayoutParams(contentParams);
		holder.loadImage(img, data.getImageUrl(), ImageLoader.getInstance()
				.getLoader(), imageParams.width,
				imageParams.height, false, ImageShape.CICLE_IMAGE, null);
	}

	/**
	 * The base adapter passes items as Object, so every item must be a DownloadTask or the cast
	 * throws ClassCastException.
	 */
	@Override
	protected void convert(ViewHolder holder, Object item) {
		bindItem(holder, (DownloadTask) item);
	}
}
