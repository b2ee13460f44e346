/*
 * Binds one forum theme per list row. Each bind first resets the row to its default look: default
 * title and count colours, the normal icon, all three badges hidden, and the about-to-begin badge
 * given back its text and colour. The status code then turns on at most one badge, or for code 4
 * greys the row and reuses the about-to-begin badge as an expired label. Resetting first matters
 * because rows are reused: a row that once showed an expired theme would otherwise keep its grey
 * text and label.
 */
package com.zaldevo.imooc.ui.themeforum;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import app.res.ResourceDrawables;
import app.res.ResourceIds;
import app.res.generated.values.ResourceImages;
import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.imooc.logic.model.ForumTheme;

import cn.com.jalnorio.henanmuq.R;

class ThemeListAdapter extends BaseListAdapter {
    final ThemeForumListActivity activity;

    ThemeListAdapter(ThemeForumListActivity activity, Context context, int layoutResId) {
        super(context, layoutResId);
        this.activity = activity;
    }

    protected void convert(ViewHolder holder, Object item) {
        ForumTheme forumTheme = (ForumTheme) item;
        holder.setText(ResourceIds.theme_title, forumTheme.getTitle());
        // The time comes after a fixed "last reply" prefix; the SpannableString carries no spans
        // here.
        String timeStr = String.format("最后回帖: %s", forumTheme.getLastReplyTime());
        SpannableString timeSpan = new SpannableString(timeStr);
        ((TextView) holder.getView(ResourceIds.theme_time)).setText(timeSpan);
        holder.setText(ResourceIds.theme_reply_num, forumTheme.getReplyNum());
        holder.setText(ResourceIds.theme_topic_num, forumTheme.getTopicNum());
        holder.setTextColor(ResourceIds.theme_title, -16777216);
        holder.setTextColor(ResourceIds.theme_reply_num,
                this.activity.getResources().getColor(ResourceDrawables.theme_color));
        holder.setTextColor(ResourceIds.theme_topic_num,
                this.activity.getResources().getColor(ResourceDrawables.theme_color));
        holder.setImageResource(ResourceIds.theme_img, ResourceImages.forum_talk_ico);
        holder.setVisible(ResourceIds.forum_new, false);
        holder.setVisible(ResourceIds.theme_discuss, false);
        holder.setVisible(ResourceIds.theme_about_to_begin, false);
        // Text and colour are restored on every bind because status 4 overwrites both.
        holder.setText(ResourceIds.theme_about_to_begin, this.activity.getString(R.string.forum_state_about_to_begin));
        holder.setTextColor(ResourceIds.theme_about_to_begin, this.activity.getResources().getColor(R.color.yellow_hp_color));

        // Codes 1, 2 and 3 each show one badge; any other value besides 4 keeps the defaults set
        // above.
        switch (forumTheme.getStatus()) {
            case 1:
                holder.setVisible(ResourceIds.theme_about_to_begin, true);
                break;
            case 2:
                holder.setVisible(ResourceIds.forum_new, true);
                break;
            case 3:
                holder.setVisible(ResourceIds.theme_discuss, true);
                break;
            case 4:
                int gray = Color.rgb(140, 149, 155);
                holder.setTextColor(ResourceIds.theme_title, gray);
                holder.setTextColor(ResourceIds.theme_reply_num, gray);
                holder.setTextColor(ResourceIds.theme_topic_num, gray);
                // Looked up through the convert view, but this is the same view as the
                // theme_about_to_begin id.
                TextView view = (TextView) holder.getConvertView().findViewById(ResourceIds.theme_about_to_begin);
                view.setText("已过期");
                view.setTextColor(gray);
                view.setVisibility(View.VISIBLE);
                holder.setImageResource(ResourceIds.theme_img, ResourceImages.forum_talk_h_ico);
        }
    }
}
