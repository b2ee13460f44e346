/*
 * Binds CourseModel rows for the all-courses list. Each bind hides the download icon and sets the
 * name, description and learned count. It sizes the image and its container from a scaled width
 * and loads the course image at that size. The chosen marker is shown or hidden from the course's
 * focus state.
 */
package com.zaldevo.imooc.ui.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.res.generated.ids.DrawableIds;
import app.res.ResourceIds;

import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.base.asyncimage.ImageLoader;
import com.zaldevo.base.asyncimage.ImageShape;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.model.CourseFocus;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.uikit.screen.DisplayScale;

class CourseListAdapter extends BaseListAdapter{
	final AllCourseFragment fragment;
	
	CourseListAdapter(AllCourseFragment f, Context context, int itemlayoutId) {
		super(context, itemlayoutId);
		fragment = f;
	}

	protected void convert(ViewHolder helper, CourseModel course) {
		// Rows are reused across positions, so every view state is set on each bind.
		helper.getView(ResourceIds.downloading_img).setVisibility(View.GONE);
		helper.setText(ResourceIds.name, course.getName());
		helper.setText(ResourceIds.desc, course.getDescription());
		// Appends an empty string to turn the int count into text.
		helper.setText(ResourceIds.learnedcount_tv, course.getLearnedCount()+"");
		ViewGroup.LayoutParams params = helper.getView(ResourceIds.image).getLayoutParams();
		// Width is the scaled course image width; height is derived from it, and the container
		// takes the same size.
		params.width = DisplayScale.getInstance(fragment.getActivity()).scaleWidth(AppConstants.COURSE_IMAGE_WIDTH);
		params.height = DisplayScale.getInstance(fragment.getActivity()).heightForWidth(params.width);
		helper.getView(ResourceIds.image).setLayoutParams(params);
		ViewGroup.LayoutParams containerparams = helper.getView(ResourceIds.content_layout).getLayoutParams();
		containerparams.width = params.width;
		containerparams.height = params.height;
		helper.getView(ResourceIds.content_layout).setLayoutParams(containerparams);
		//图片
		helper.setImageResource(ResourceIds.image, DrawableIds.course_default_bg);  
		helper.loadImage(
				ResourceIds.image,
				course.getImageUrl(),
				ImageLoader.getInstance().getLoader(),
				params.width, params.height, false, ImageShape.CICLE_IMAGE,null);

		
		// INVISIBLE rather than GONE keeps the marker's space, so chosen and unchosen rows lay out
		// alike.
		if (course.getFocus() == CourseFocus.MC_COURSE_FOCUSED) {
            helper.getView(ResourceIds.choiced_layout).setVisibility(View.VISIBLE);
        } else {
        	helper.getView(ResourceIds.choiced_layout).setVisibility(View.INVISIBLE);
        }
	    
	}

	@Override
	protected void convert(ViewHolder holder, Object item) {
		 this.convert(holder, (CourseModel)item );
	}




}
