/*
 * Binds a NoteModel to a row: date, content and the recommended mark always, and the author name
 * and head image only when mine is false.
 */
package com.zaldevo.imooc.ui.note;

import android.content.Context;

import app.res.DrawableIds;
import app.res.ResourceIds;

import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.base.asyncimage.MCImageView;
import com.zaldevo.base.scorm.DateUtil;
import com.zaldevo.imooc.logic.model.NoteModel;

/**
 * Note rows of a course: everybody's (item_note, with the author) or the user's own (item_note_mine).
 */
final class NoteAdapter extends BaseListAdapter {
	/**
	 * Must agree with the layout: NoteListFragment pairs true with item_note_mine, and true skips
	 * the name and head views.
	 */
	private final boolean mine;

	NoteAdapter(Context context, int layoutId, boolean mine) {
		super(context, layoutId);
		this.mine = mine;
	}

	@Override
	protected void convert(ViewHolder holder, Object item) {
		NoteModel note = (NoteModel) item;
		holder.setText(ResourceIds.note_time, DateUtil.format(DateUtil.parseFlexible(note.getTime()), DateUtil.DATE_DASH));
		holder.setText(ResourceIds.note_content, note.getContent());
		holder.setVisible(ResourceIds.iv_recmd, note.isRecommended());
		if (!mine) {
			holder.setText(ResourceIds.note_user_name, note.getUserName());
			MCImageView head = (MCImageView) holder.getView(ResourceIds.note_headimage);
			// The default is set before the URL so it shows while the picture loads.
			head.setDefaultImageResId(DrawableIds.user_default_img);
			head.setImageUrl(note.getHeadImageUrl());
		}
	}
}
