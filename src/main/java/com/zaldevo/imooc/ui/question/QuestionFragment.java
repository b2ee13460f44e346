package com.zaldevo.imooc.ui.question;

import com.zaldevo.imooc.logic.coursedata.MCTestDataRequester;
import com.zaldevo.imooc.logic.coursedata.QuestionSearchRequester;
import com.zaldevo.imooc.logic.model.QuestionInfo;
import com.zaldevo.imooc.ui.base.MCBaseV4ListFragment;

/**
 * "My questions" of the side menu: the user's courses with the number of questions asked in each;
 * a course with questions opens them.
 */
public class QuestionFragment extends MCBaseV4ListFragment {
	private QuestionSearchRequester questionService = new MCTestDataRequester();

	@Override
	public void loadData() {
		questionService.search(pageIndex, 10, "", this, getActivity());
	}

	@Override
	public void createAdapter() {
		adapter = QuestionAdapterFactory.createCourseNoteAdapter(getActivity(), " 个问题");
	}

	@Override
	public String getEmptyMessage() {
		return "课程列表为空";
	}

	@Override
	public void onItemClicked(Object item) {
		MCMyQuestionListActivity.open(getActivity(), (QuestionInfo) item);
	}
}
