/*
 * Static helpers shared by the question screens. Three methods build the list adapters with their
 * item layouts. Three more collect the pic_one, pic_two and pic_three image views and the
 * pic_content container from an Activity, a View or a ViewHolder, then hand them to
 * bindPictureGrid. That method sizes and loads the thumbnails and attaches PicClickListener
 * objects, which call back into openPicFullScreen to start the viewer.
 */
package com.zaldevo.imooc.ui.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.base.asyncimage.ImageLoader;
import com.zaldevo.base.asyncimage.MCImageView;
import com.zaldevo.imooc.logic.model.ImageInfo;
import com.zaldevo.imooc.ui.showimage.PicFullScreenShowActivity;
import com.zaldevo.uikit.screen.DisplayScale;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionAdapterFactory {

	public static BaseListAdapter createCourseNoteAdapter(Context context, String suffix) {
		return new CourseNoteAdapter(context, LayoutIds.item_coursenote_layout, suffix, context);
	}

	public static BaseListAdapter createQuestionAdapter(Context context) {
		return new QuestionAdapter(context, LayoutIds.item_question, context);
	}

	public static BaseListAdapter createMineQuestionAdapter(Context context) {
		return new MineQuestionAdapter(context, LayoutIds.item_question_mine, context);
	}

	public static void showPicturesInActivity(Activity activity,
			List<ImageInfo> imgList, Context context) {
		List<MCImageView> imgViews = new ArrayList<MCImageView>();
		imgViews.add((MCImageView)activity.findViewById(ResourceIds.pic_one));
		imgViews.add((MCImageView)activity.findViewById(ResourceIds.pic_two));
		imgViews.add((MCImageView)activity.findViewById(ResourceIds.pic_three));
		QuestionAdapterFactory.bindPictureGrid(imgList,
				context, imgViews, activity.findViewById(ResourceIds.pic_content));
	}

	public static void showPicturesInView(View view,
			List<ImageInfo> imgList, Context context) {
		List<MCImageView> imgViews = new ArrayList<MCImageView>();
		imgViews.add((MCImageView)view.findViewById(ResourceIds.pic_one));
		imgViews.add((MCImageView)view.findViewById(ResourceIds.pic_two));
		imgViews.add((MCImageView)view.findViewById(ResourceIds.pic_three));
		QuestionAdapterFactory.bindPictureGrid(imgList, context, imgViews,
				view.findViewById(ResourceIds.pic_content));
	}

	public static void showPicturesInHolder(ViewHolder viewHolder,
			List<ImageInfo> imgList, Context context) {
		List<MCImageView> imgViews = new ArrayList<MCImageView>();
		imgViews.add((MCImageView)viewHolder.getView(ResourceIds.pic_one));
		imgViews.add((MCImageView)viewHolder.getView(ResourceIds.pic_two));
		imgViews.add((MCImageView)viewHolder.getView(ResourceIds.pic_three));
		QuestionAdapterFactory.bindPictureGrid(imgList, context, imgViews,
				viewHolder.getView(ResourceIds.pic_content));
	}

	// Shows up to three thumbnails; tapping one opens the full-screen viewer at that index
	private static void bindPictureGrid(List<ImageInfo> imgList,
			Context context, List<MCImageView> imgViews, View contentView) {
		int screenWidth = DisplayScale.getInstance(context).getScreenWidth(context);
		List<String> imgPathList = new ArrayList<String>();
		// A null or empty list hides the whole container with GONE; otherwise the container is
		// shown and all three slots are processed.
		if ((imgList != null) && (imgList.size() > 0)) {
			contentView.setVisibility(View.VISIBLE);
			int size = (imgList == null) ? 0 : imgList.size();
			// Exactly three slots are filled, so imgViews must hold three views; images after the
			// third are ignored.
			for (int i = 0; i < 3; ++i) {
				MCImageView pic = imgViews.get(i);
				ViewGroup.LayoutParams lp = pic.getLayoutParams();
				// Each slot is a square 30% of the screen wide, so 1080 px gives 324 by 324 after
				// the int cast truncates.
				lp.width = (int) (screenWidth * 0.3);
				lp.height = lp.width;
				pic.setLayoutParams(lp);
				if (i < size) {
					pic.setVisibility(View.VISIBLE);
					ImageInfo info = imgList.get(i);
					// The grid loads the thumbnail URL, while the full image URL goes into
					// imgPathList for the viewer.
					imgPathList.add(info.getImageUrl());
					pic.setErrorImageResId(DrawableIds.pic_load_fail_small);
					pic.setImageUrl(info.getThumbnailUrl(), ImageLoader.getInstance().getLoader());
					// Every listener shares the one imgPathList that the loop keeps filling, so by
					// tap time it holds all shown images and i selects the tapped one.
					pic.setOnClickListener(new PicClickListener(imgPathList, i,
							context));
				} else {
					// INVISIBLE rather than GONE keeps the empty slots' space, so the visible
					// pictures stay in place.
					pic.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			contentView.setVisibility(View.GONE);
		}
	}

	/**
	 * context must be an Activity or the cast throws; the list goes into the Bundle as
	 * Serializable under imgPath and the index under startIndex.
	 */
	public static void openPicFullScreen(List<String> mImgList, int number,
			Context context) {
		Activity activity = (Activity) context;
		Intent intent = new Intent(activity, PicFullScreenShowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("imgPath", (Serializable) mImgList);
		bundle.putSerializable("startIndex", number);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

}
