/*
 * Fills each notice row from an MCNotice: time, view count, title, the HTML body reduced to plain
 * text, and a pinned icon.
 */
package com.zaldevo.imooc.ui.notic;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import app.res.ResourceIds;

import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.imooc.logic.model.MCNotice;

class NoticeListAdapter extends BaseListAdapter {
    final MCNoticeListActivity activity;
    final Html.ImageGetter imageGetter;

    NoticeListAdapter(MCNoticeListActivity activity, Context context, int resource, Html.ImageGetter imageGetter) {
        super(context, resource);
        this.activity=activity;
        this.imageGetter = imageGetter;
    }

    @Override
    protected void convert(ViewHolder holder, Object data) {
        bindNotice(holder, (MCNotice) data);
    }

    // 对视图进行绑定
    protected void bindNotice(ViewHolder holder, MCNotice data) {
        holder.setText(ResourceIds.tv_time, data.getTime());
        // A look count of 3 shows as 浏览: 3 次.
        holder.setText(ResourceIds.tv_look_count, "浏览: " + data.getLookCount() + " 次");
        holder.setText(ResourceIds.tv_title, data.getTitle());

        // The body is parsed as HTML with the supplied image getter, then toString drops all
        // styling, so the description line shows plain text.
        CharSequence cs = Html.fromHtml(data.getContent(), imageGetter, null);

        TextView view = (TextView) holder.getView(ResourceIds.tv_desc);

        view.setText(cs.toString());

        // The top marker shows only when isTop equals the string 1.
        holder.setVisible(ResourceIds.iv_top, "1".equals(data.getIsTop()));
    }

}
