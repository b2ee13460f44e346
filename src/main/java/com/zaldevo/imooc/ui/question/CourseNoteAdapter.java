/*
 * List adapter for course rows in the question section. For each QuestionInfo it shows the course
 * name and a count followed by a caller-supplied suffix, then sizes a cover image to the screen
 * before loading it. The factory passes the same Context twice: once to the base adapter and once
 * kept here for screen scaling.
 */
package com.zaldevo.imooc.ui.question;

import android.content.Context;
import android.view.ViewGroup;

import app.res.DrawableIds;
import app.res.ResourceIds;

import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.base.asyncimage.ImageLoader;
import com.zaldevo.base.asyncimage.ImageShape;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.model.QuestionInfo;
import com.zaldevo.uikit.screen.DisplayScale;

final class CourseNoteAdapter extends BaseListAdapter {
			final String learnedSuffix;
			final Context context;

			CourseNoteAdapter(Context context, int fixedLayoutResId,
					String learnedSuffix, Context context2) {
				super(context, fixedLayoutResId);
				this.learnedSuffix = learnedSuffix;
				// Used only for the DisplayScale lookups in bindCourseNote.
				this.context = context2;
			}

			@Override
			protected void convert(ViewHolder view, Object item) {
				// Items must be QuestionInfo, or the cast throws ClassCastException.
				QuestionInfo courseNote = (QuestionInfo) item;
				this.bindCourseNote(view, courseNote);
			}

			protected void bindCourseNote(ViewHolder viewHolder, QuestionInfo courseNoteInfo) {
				viewHolder.setText(ResourceIds.name, courseNoteInfo.getCourseName());
				// learnedSuffix is appended with no separator, so a count of 5 and a suffix " 个问题"
				// gives "5 个问题".
				viewHolder.setText(ResourceIds.learnedtime_tv, courseNoteInfo.getCount() + learnedSuffix);
				ViewGroup.LayoutParams imgLp = viewHolder.getView(ResourceIds.image).getLayoutParams();
				// The width scales AppConstants.COURSE_IMAGE_WIDTH to the screen, and the height
				// passes that already scaled width through heightForWidth.
				imgLp.width = DisplayScale.getInstance(this.context).scaleWidth(AppConstants.COURSE_IMAGE_WIDTH);
				imgLp.height = DisplayScale.getInstance(this.context).heightForWidth(imgLp.width);
				viewHolder.getView(ResourceIds.image).setLayoutParams(imgLp);
				// The content layout takes exactly the image's scaled width and height, so both
				// views fill the same box.
				ViewGroup.LayoutParams contentLp = viewHolder.getView(ResourceIds.content_layout).getLayoutParams();
				contentLp.width = imgLp.width;
				contentLp.height = imgLp.height;
				viewHolder.getView(ResourceIds.content_layout).setLayoutParams(contentLp);
				viewHolder.setDefaultImageResId(ResourceIds.image, DrawableIds.course_default_bg);
				// The load is requested at the scaled size computed above, so it matches the
				// layout size of the image view.
				viewHolder.loadImage(ResourceIds.image, courseNoteInfo.getImageUrl(), ImageLoader.getInstance().getLoader(),
						imgLp.width, imgLp.height, false, ImageShape.CICLE_IMAGE, null);
			}
		}
