/*
 * One page of a course's notes, set up only through the arguments newInstance stores. "type" picks
 * both the request and the adapter, with 2 for the user's own, and "courseId" picks the course.
 * Tapping a note opens MCNoteDetailActivity with request code 1 and the same type, and a RESULT_OK
 * answer refreshes the list.
 */
package com.zaldevo.imooc.ui.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import app.res.LayoutIds;

import com.zaldevo.imooc.logic.coursedata.NoteService;
import com.zaldevo.imooc.logic.model.NoteModel;
import com.zaldevo.imooc.ui.base.MCBaseV4ListFragment;

/**
 * The notes of a course: type 0 everybody's, 2 the user's own. A note opens its detail, which
 * answers RESULT_OK when it deleted the note.
 */
public class NoteListFragment extends MCBaseV4ListFragment {
	private NoteService noteService = new NoteService();

	public static Fragment newInstance(int type, String courseId) {
		NoteListFragment fragment = new NoteListFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("courseId", courseId);
		fragment.setArguments(args);
		return fragment;
	}

	private int getType() {
		// getInt gives 0, everybody's notes, when the key is missing; getArguments must be set, as
		// newInstance does.
		return getArguments().getInt("type");
	}

	@Override
	public void loadData() {
		noteService.getNoteList(getArguments().getString("courseId"), getType(), pageIndex, null, this, getActivity());
	}

	@Override
	public void createAdapter() {
		boolean mine = getType() == 2;
		adapter = new NoteAdapter(getActivity(), mine ? LayoutIds.item_note_mine : LayoutIds.item_note, mine);
	}

	@Override
	public String getEmptyMessage() {
		return "暂无笔记";
	}

	@Override
	public void onItemClicked(Object item) {
		Intent intent = new Intent(getActivity(), MCNoteDetailActivity.class);
		intent.putExtra("note", (NoteModel) item);
		// The type lets the detail offer delete only for the user's own notes.
		intent.putExtra("type", getType());
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			reload();
		}
	}

	/**
	 * Package-private so MCNoteListActivity can reload the shown tab.
	 */
	void reload() {
		refreshView.refresh();
	}
}
