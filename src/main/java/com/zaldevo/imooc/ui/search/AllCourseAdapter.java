/*
 * Binds one course search result row. fillCourseItem copies a CourseModel's name, learning
 * progress, learn time, teacher, type and learned count into the row's views. It sizes the cover
 * image and its overlay container to the same scaled box, then starts an asynchronous
 * circle-shaped image load into it. convert is the adapter hook: it casts each list item and hands
 * it to fillCourseItem, so every item in the list must be a CourseModel. The owning activity is
 * kept for reading colors and the screen scale.
 */
package com.zaldevo.imooc.ui.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.res.ResourceDrawables;
import app.res.ResourceIds;
import app.res.plugin.values.ResourceImages;

import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.base.asyncimage.ImageLoader;
import com.zaldevo.base.asyncimage.ImageShape;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.model.CourseFocus;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.uikit.screen.DisplayScale;

/**
 * 所有课程搜索列表适配器
 */
class AllCourseAdapter extends BaseListAdapter {

    /**
     * Owning screen, used for color resources and as the Context passed to DisplayScale.
     */
    final MCAllCourseSearchActivity activity;

    /**
     * context and i go unchanged to BaseListAdapter; MCAllCourseSearchActivity passes itself as
     * both activity and context, and the row layout id as i.
     */
    AllCourseAdapter(MCAllCourseSearchActivity activity,
                     Context context, int i) {
        super(context, i);
        this.activity = activity;
    }

    /**
     * Every field of the row is written on each call, including the ones blanked or hidden, so
     * nothing set on these views for an earlier course stays visible.
     */
    protected void fillCourseItem(ViewHolder viewheper, CourseModel course) {
        String image = course.getImageUrl();
        viewheper.getView(ResourceIds.downloading_img).setVisibility(View.GONE);
        viewheper.setText(ResourceIds.name, course.getName());
        // Progress is a numeric percent string. Without one, the label and percentage are
        // cleared and the bar is emptied.
        if (course.getProgress() != null) {
            // A non-numeric string makes parseDouble throw NumberFormatException. The double keeps
            // the fraction for the text while pg truncates it for the bar: "37.5" gives the
            // in-progress label, the text "37.5%" and a bar at 37 of 100.
            double progress = Double.parseDouble(course.getProgress());
            int pg = (int) progress;
            // There are three bands. 100 or more counts as finished and shows a fixed "100%" even
            // for larger values. Exactly 0 counts as not started. Everything else, negatives
            // included, falls into the in-progress branch.
            if (progress >= 100D) {
                viewheper.setText(ResourceIds.learn_tv, "已学");
                viewheper.setTextColor(ResourceIds.learn_tv, activity.getResources().getColor(
                        ResourceDrawables.trans_progress_start));
                viewheper.setText(ResourceIds.show_progress_count, "100%");
                viewheper.setProgress(ResourceIds.progressBar, pg, 100);
            } else if (progress == 0.0D) {
                viewheper.setText(ResourceIds.learn_tv, "未学");
                viewheper.setTextColor(ResourceIds.learn_tv, activity.getResources().getColor(
                        ResourceDrawables.red_color));
                viewheper.setText(ResourceIds.show_progress_count, "0.0%");
                viewheper.setProgress(ResourceIds.progressBar, pg, 100);
            } else {
                viewheper.setText(ResourceIds.learn_tv, "在学");
                viewheper.setTextColor(ResourceIds.learn_tv, activity.getResources().getColor(
                        ResourceDrawables.trans_progress_failed));
                // Concatenating the double uses Double.toString, so "50" is shown as "50.0%".
                viewheper.setText(ResourceIds.show_progress_count,
                        progress + "%");
                viewheper.setProgress(ResourceIds.progressBar, pg, 100);
            }
        } else {
            viewheper.setText(ResourceIds.learn_tv, "");
            viewheper.setText(ResourceIds.show_progress_count, "");
            viewheper.setProgress(ResourceIds.progressBar, 0, 100);
        }
        viewheper.setText(ResourceIds.learn_time, course.getLearnTime());
        viewheper.setText(ResourceIds.techer_name, course.getTeacherName());
        viewheper.setText(ResourceIds.couser_type_name, course.getTypeName());
        // The description view is always blanked; no CourseModel field feeds it.
        viewheper.setText(ResourceIds.desc, "");
        viewheper.setText(ResourceIds.learnedcount_tv, course.getLearnedCount());
        ViewGroup.LayoutParams layoutparams = viewheper
                .getView(ResourceIds.image).getLayoutParams();
        // Width is AppConstants.courseImageWidth scaled to the current screen, and height is
        // derived from that width by DisplayScale, so the box comes from DisplayScale rather than
        // from the layout file.
        layoutparams.width = DisplayScale.getInstance(activity).scaleWidth(
                AppConstants.courseImageWidth);
        layoutparams.height = DisplayScale.getInstance(activity).heightForWidth(
                layoutparams.width);
        viewheper.getView(ResourceIds.image).setLayoutParams(layoutparams);
        // content_layout gets exactly the same width and height as the image, so both occupy one
        // box.
        ViewGroup.LayoutParams layoutparams1 = viewheper
                .getView(ResourceIds.content_layout).getLayoutParams();
        layoutparams1.width = layoutparams.width;
        layoutparams1.height = layoutparams.height;
        viewheper.getView(ResourceIds.content_layout).setLayoutParams(
                layoutparams1);
        // The default background is set first so the row shows a placeholder until the
        // asynchronous load delivers the picture.
        viewheper.setImageResource(ResourceIds.image,
                ResourceImages.course_default_bg);
        // The load is requested at the box size computed above.
        viewheper.loadImage(ResourceIds.image, image, ImageLoader.getInstance()
                        .getLoader(), layoutparams.width, layoutparams.height, false,
                ImageShape.CICLE_IMAGE, null);
        if (course.getFocus() == CourseFocus.MC_COURSE_FOCUSED) {

        }

    }

    @Override
    protected void convert(ViewHolder viewholder, Object data) {
        // An item that is not a CourseModel fails here with ClassCastException.
        CourseModel course = (CourseModel) data;
        fillCourseItem(viewholder, course);
    }
}
