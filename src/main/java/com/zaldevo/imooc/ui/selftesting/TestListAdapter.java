/*
 * Binds one self-test row. The status text sets the style of the grade view, title and icon. The
 * three known state strings get 12sp text, and any other status is treated as a grade and shown at
 * 34sp in the theme colour. Title and time range are set for every row.
 */
package com.zaldevo.imooc.ui.selftesting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.plugin.res.values.DrawableIds;
import app.res.ResourceDrawables;
import app.res.ResourceIds;
import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.base.date.DateUnit;
import com.zaldevo.imooc.logic.utils.DpUtils;
import com.zaldevo.imooc.logic.model.MCTestModel;

class TestListAdapter extends BaseListAdapter {
    private final MCTestListActivity activity;
    TestListAdapter(MCTestListActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    /**
     * Rows are recycled, so every branch resets text size, compound drawables, colours and icon.
     * Leaving out one of those resets would carry over the look of a row bound earlier.
     */
    protected void convert(ViewHolder holder, MCTestModel item) {
        TextView gradeView = (TextView) holder.getView(ResourceIds.grade);
        String status = item.getStatus();
        gradeView.setText(status);

        if("已过期".equals(status)) {
            gradeView.setTextSize(12f);
            gradeView.setTextColor(Color.parseColor("#8E979C"));
            holder.setTextColor(ResourceIds.tv_title, Color.parseColor("#8E979C"));
            holder.setImageResource(ResourceIds.iv_icon, DrawableIds.test_titico2);
            gradeView.setCompoundDrawables(null, null, null, null);
        } else if("进行中".equals(status)) {
            gradeView.setTextSize(12f);
            Drawable drawable = activity.getResources().getDrawable(DrawableIds.status_arr_green);
            // A drawable passed to setCompoundDrawables is drawn within its bounds, so they are
            // set here to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            gradeView.setCompoundDrawables(null, null, drawable, null);
            // 9dp is converted to pixels for the screen density; for example, 18px at density 2.0.
            gradeView.setCompoundDrawablePadding(DpUtils.dpToPx(activity, 9f));
            gradeView.setTextColor(activity.getResources().getColor(ResourceDrawables.theme_color));
            holder.setTextColor(ResourceIds.tv_title, Color.parseColor("#000000"));
            holder.setImageResource(ResourceIds.iv_icon, DrawableIds.test_titico);
        } else if("尚未开始".equals(status)) {
            gradeView.setTextSize(12f);
            gradeView.setTextColor(Color.parseColor("#ff8400"));
            gradeView.setCompoundDrawables(null, null, null, null);
            holder.setTextColor(ResourceIds.tv_title, Color.parseColor("#000000"));
            holder.setImageResource(ResourceIds.iv_icon, DrawableIds.test_titico);
        } else {
            // For example, status "85" shows "85" large in the theme colour with no arrow.
            gradeView.setTextSize(34f);
            gradeView.setTextColor(activity.getResources().getColor(ResourceDrawables.theme_color));
            gradeView.setCompoundDrawables(null, null, null, null);
            gradeView.setText(status);
            holder.setTextColor(ResourceIds.tv_title, Color.parseColor("#000000"));
            holder.setImageResource(ResourceIds.iv_icon, DrawableIds.test_titico);
        }

        holder.setText(ResourceIds.tv_title, item.getTitle());
        holder.setText(ResourceIds.tv_time, "起止时间 : " + item.formatTime(DateUnit.M));

    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        // The base class calls this untyped overload; an item that is not an MCTestModel makes the
        // cast throw.
        convert(holder, (MCTestModel) item);
    }
}
