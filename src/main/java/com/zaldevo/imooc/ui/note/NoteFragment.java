package com.zaldevo.imooc.ui.note;

import com.zaldevo.imooc.logic.coursedata.NoteCourseRequester;
import com.zaldevo.imooc.logic.coursedata.NoteSearchRequester;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.ui.base.MCBaseV4ListFragment;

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
		MCMyNoteActivity.open(getActivity(), (CourseModel) item);
	}
}
