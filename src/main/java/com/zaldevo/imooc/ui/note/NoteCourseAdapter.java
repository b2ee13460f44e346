/*
 * Binds a CourseModel to a "my notes" row: the name, a count text such as "3 条笔记" for three notes,
 * and the course picture loaded at the size its image view is laid out with.
 */
package com.zaldevo.imooc.ui.note;

import android.content.Context;
import android.view.ViewGroup;

import app.res.DrawableIds;
import app.res.ResourceIds;

import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.base.asyncimage.ImageLoader;
import com.zaldevo.base.asyncimage.ImageShape;
import com.zaldevo.imooc.logic.model.CourseModel;

/**
 * A course row of "my notes": picture, name and the number of the user's notes.
 */
final class NoteCourseAdapter extends BaseListAdapter {

	NoteCourseAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	protected void convert(ViewHolder holder, Object item) {
		CourseModel course = (CourseModel) item;
		holder.setText(ResourceIds.name, course.getName());
		holder.setText(ResourceIds.learnedtime_tv, course.getNoteCount() + " 条笔记");
		// The params give the loader its target width and height, so the layout has to give the
		// image view fixed sizes in pixels, not wrap_content or match_parent.
		ViewGroup.LayoutParams lp = holder.getView(ResourceIds.image).getLayoutParams();
		// The default image comes first so the row shows it until the course picture arrives.
		holder.setDefaultImageResId(ResourceIds.image, DrawableIds.course_default_bg);
		holder.loadImage(ResourceIds.image, course.getImageUrl(), ImageLoader.getInstance().getLoader(),
				lp.width, lp.height, false, ImageShape.RECTANGULAR_IMAGE, null);
	}
}
