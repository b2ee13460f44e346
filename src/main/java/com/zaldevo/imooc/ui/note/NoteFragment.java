package com.zaldevo.imooc.ui.note;

import android.content.Intent;
import android.os.Bundle;

import com.zaldevo.imooc.logic.coursedata.NoteCourseRequester;
import com.zaldevo.imooc.logic.coursedata.NoteSearchRequester;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.ui.base.MCBaseV4ListFragment;
import com.zaldevo.uikit.toast.ToastUtil;

/**
 * "My notes" of the side menu: the user's courses with their note counts; a course with notes
 * opens them.
 */
public class NoteFragment extends MCBaseV4ListFragment {
	private NoteSearchRequester noteService = new NoteCourseRequester();

	@Override
	public void loadData() {
		noteService.search(pageIndex, 10, "", this, getActivity());
	}

	@Override
	public void createAdapter() {
		adapter = NoteAdapterFactory.createAdapter(getActivity());
	}

	@Override
	public String getEmptyMessage() {
		return "课程列表为空";
	}

	@Override
	public void onItemClicked(Object item) {
		CourseModel course = (CourseModel) item;
		if (course.getNoteCount() > 0) {
			Intent intent = new Intent(getActivity(), MCMyNoteActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("course", course);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			ToastUtil.show(getActivity(), "暂无笔记");
		}
	}
}
