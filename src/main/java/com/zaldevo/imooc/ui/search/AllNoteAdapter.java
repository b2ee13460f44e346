/*
 * Binds one note search result row. fillNoteItem writes the note's author, title, formatted time
 * and content, and toggles the recommended badge. It also points the avatar view at the note's
 * head image URL, with a user placeholder as the default. convert casts each list item to
 * NoteModel and delegates, so the list must hold only NoteModel items.
 */
package com.zaldevo.imooc.ui.search;

import android.content.Context;
import android.view.View;

import app.res.plugin.values.ResourceImages;
import app.res.ResourceIds;

import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.base.asyncimage.MCImageView;
import com.zaldevo.base.scorm.DateUtil;
import com.zaldevo.imooc.logic.model.NoteModel;

import java.util.Date;

/**
 * 我的笔记所有课程搜索列表适配器
 */
class AllNoteAdapter extends BaseListAdapter {

    final MCAllNoteSearchActivity activity;

    AllNoteAdapter(MCAllNoteSearchActivity activity,
                   Context context, int i) {
        super(context, i);
        this.activity = activity;
    }

    protected void fillNoteItem(ViewHolder viewheper, NoteModel note) {
        viewheper.setText(ResourceIds.note_user_name, note.getUserName());
        viewheper.setText(ResourceIds.note_name, note.getNoteName());
        // The stored time string is parsed by DateUtil.parseFlexible and then rendered again with
        // the DATE_DASH pattern, rather than shown as stored.
        Date date = DateUtil.parseFlexible(note.getTime());
        viewheper
                .setText(ResourceIds.note_time, DateUtil.format(date,
                        DateUtil.DATE_DASH));
        viewheper.setText(ResourceIds.note_content, note.getContent());
        // Both branches set visibility, so the badge always reflects the current note and not an
        // earlier one.
        if (note.isRecommended()) {
            viewheper.getView(ResourceIds.iv_recmd).setVisibility(View.VISIBLE);
        } else {
            viewheper.getView(ResourceIds.iv_recmd).setVisibility(View.GONE);
        }
        // The avatar view in the row layout must be an MCImageView for this cast to succeed.
        MCImageView headImage = (MCImageView) viewheper.getView(ResourceIds.note_headimage);
        headImage.setImageUrl(note.getHeadImageUrl());
        headImage.setDefaultImageResId(ResourceImages.user_default_img);
    }

    @Override
    protected void convert(ViewHolder viewholder, Object data) {
        NoteModel note = (NoteModel) data;
        fillNoteItem(viewholder, note);
    }
}
