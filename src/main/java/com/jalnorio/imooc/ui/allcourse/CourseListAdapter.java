/*
 * Binds each CourseModel row of the all-course list. convert casts the item, and bindCourse fills
 * the name, status marker, learning state, progress, text fields and a scaled circular cover image
 * through the ViewHolder. Binding also hides the owning fragment's downloading tip, which is why
 * the adapter keeps the fragment. isNumber decides whether the progress string is parsed at all.
 */
package com.jalnorio.imooc.ui.allcourse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.base.asyncimage.ImageLoader;
import com.zaldevo.base.asyncimage.ImageShape;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.uikit.screen.DisplayScale;

class CourseListAdapter extends BaseListAdapter {

    private final AllCourseFragment fragment;

    CourseListAdapter(AllCourseFragment fragment, Context context, int resourceId) {
        super(context, resourceId);
        this.fragment = fragment;
    }

    @Override
    protected void convert(ViewHolder holder, Object itemData) {
        // 绑定信息
        CourseModel course = (CourseModel) itemData;
        // An item that is not a CourseModel throws ClassCastException at the cast above, outside
        // the catch in bindCourse.
        bindCourse(holder, course);
    }

    protected void bindCourse(ViewHolder holder, CourseModel course) {
        // Any other exception during binding is swallowed. The row is then left partly filled.
        try {
            // Every bound row hides the tip again, so it disappears as soon as any row is shown.
            fragment.downloadingTip.setVisibility(View.GONE);// 取消显示正在下载的提示
            holder.getView(R.id.downloading_img).setVisibility(View.GONE);
            holder.setText(R.id.name, course.getName());
            // Status "1" hides the empty-course marker and any other value, including null, shows it.
            if ("1".equals(course.getStatus())) {
                holder.getView(R.id.empty_couser).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.empty_couser).setVisibility(View.VISIBLE);
            }

            // With a null or non-numeric progress, the label, colour, count and bar are not set.
            if (course.getProgress() != null && isNumber(course.getProgress())) {
                // Parsing cannot fail here: isNumber already accepted the string, and the null
                // test ran first because Double.parseDouble(null) throws NullPointerException,
                // which isNumber does not catch.
                double finishpercentage = Double.parseDouble(course.getProgress());
                // The bar gets the value truncated toward zero: "37.9" gives 37 while the label
                // shows "37.9%".
                int progrss = (int) finishpercentage;

                // Values of 100 or more show a fixed "100%", yet "120" still passes 120 to the bar
                // with a maximum of 100.
                if (finishpercentage >= 100) {
                    holder.setText(R.id.learn_tv, "已学");
                    holder.setTextColor(R.id.learn_tv, fragment.getActivityContext().getResources()
                            .getColor(R.color.trans_progress_start));
                    holder.setText(R.id.show_progress_count, "100%");
                    holder.setProgress(R.id.progressBar, progrss, 100);
                } else if (finishpercentage == 0) {
                    holder.setText(R.id.learn_tv, "未学");
                    holder.setTextColor(R.id.learn_tv, fragment.getActivityContext().getResources().getColor(
                            R.color.red_color));
                    holder.setText(R.id.show_progress_count, "0.0%");
                    holder.setProgress(R.id.progressBar, progrss, 100);

                } else {
                    // 进度不是100
                    holder.setText(R.id.learn_tv, "在学");
                    holder.setTextColor(R.id.learn_tv, fragment.getActivityContext().getResources().getColor(
                            R.color.trans_progress_failed));

                    // Shows the double's own text: "12" becomes "12.0%", and a negative "-5" also
                    // lands here as "-5.0%".
                    holder.setText(R.id.show_progress_count, finishpercentage + "%");
                    holder.setProgress(R.id.progressBar, progrss, 100);
                }
            }

            holder.setText(R.id.learn_time, course.getLearnTime());

            holder.setText(R.id.techer_name, course.getTeacherName());

            holder.setText(R.id.couser_type_name, course.getTypeName());

            holder.setText(R.id.desc, "");

            holder.setText(R.id.learnedcount_tv, course.getLearnedCount());

            // 设置宽高
            ViewGroup.LayoutParams lp = holder.getView(R.id.image)
                    .getLayoutParams();
            // The cover width is a screen-scaled value and the height is computed from that width
            // by heightForWidth.
            int imageWidth = DisplayScale.getInstance(fragment.getActivityContext()).scaleWidth(
                    AppConstants.COURSE_IMAGE_SCALE);
            lp.width = imageWidth;
            lp.height = DisplayScale.getInstance(fragment.getActivityContext()).heightForWidth(imageWidth);
            holder.getView(R.id.image).setLayoutParams(lp);

            ViewGroup.LayoutParams cp = holder.getView(R.id.content_layout)
                    .getLayoutParams();
            // The content layout is sized to match the image exactly.
            cp.width = lp.width;
            cp.height = lp.height;
            holder.getView(R.id.content_layout).setLayoutParams(cp);

            // The default background is set before loadImage is called for the remote cover.
            holder.setImageResource(R.id.image, R.drawable.course_default_bg);
            holder.loadImage(R.id.image, course.getImageUrl(),
                    ImageLoader.getInstance().getLoader(), lp.width, lp.height, false,
                    ImageShape.CICLE_IMAGE, null);
        } catch (Exception e) {
        }
    }

    /**
     * Accepts whatever Double.parseDouble accepts, including " 42 ", "1e2" and "NaN"; "NaN" then
     * fails both comparisons, shows "NaN%" and gives the bar 0.
     */
    private static boolean isNumber(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
