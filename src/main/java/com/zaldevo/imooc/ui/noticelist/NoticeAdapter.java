/*
 * Binds PublicNotice items into list rows. It sets the unread badge, title, time, view count and
 * pinned icon, and always hides the read icon. It also makes a one-line text summary by rendering
 * the notice's HTML content, resolving images through the ImageGetter it was given.
 */
package com.zaldevo.imooc.ui.noticelist;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import app.res.ResourceIds;

import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.imooc.logic.model.PublicNotice;

/**
 * 公告列表数据适配器
 */ 
class NoticeAdapter extends BaseListAdapter {
	
	final NoticeListFragment owner;
	final Html.ImageGetter imageGetter;
	
	NoticeAdapter(NoticeListFragment owner, Context context, int layoutResId, Html.ImageGetter imgGetter) {
		super(context, layoutResId);
		this.owner = owner;
		imageGetter = imgGetter;
	}

	@Override
	protected void convert(ViewHolder holder, Object enity) {
		
		// Each list item must be a PublicNotice, or the cast throws.
		PublicNotice item = (PublicNotice) enity;

		holder.setVisible(ResourceIds.tv_noread, item.isUnread());
		holder.setText(ResourceIds.tv_title, item.getTitle());
		holder.setText(ResourceIds.tv_time, item.getTime());
		holder.setText(ResourceIds.tv_look_count, item.getLookCount());

		holder.setVisible(ResourceIds.iv_top, item.isTop());

		// 公告不显示已读标记
		holder.setVisible(ResourceIds.iv_isread, false);

		// The HTML is parsed without a tag handler. Concatenating the result with "" keeps only
		// its plain text. The newlines that fromHtml emits for block elements are then stripped,
		// so the summary fits on one line.
		Spanned spanned = Html.fromHtml(item.getContent(), imageGetter, null);
		String summary = new String(spanned + "");
		// 去除换行
		((TextView) holder.getView(ResourceIds.tv_desc))
				.setText(summary.replaceAll("\n", ""));

	}

}
