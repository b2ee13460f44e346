package com.zaldevo.imooc.ui.note;

import android.content.Context;

import app.res.LayoutIds;

import com.zaldevo.base.adapter.BaseListAdapter;

import java.util.List;

/**
 * Builds the adapter of the "my notes" course rows (CourseModel with its note count).
 */
public class NoteAdapterFactory {

	// the search screen's list fills the adapter itself
	public static void setData(List data) {
	}

	public static BaseListAdapter createAdapter(Context context) {
		return new NoteCourseAdapter(context, LayoutIds.item_coursenote_layout);
	}
}
