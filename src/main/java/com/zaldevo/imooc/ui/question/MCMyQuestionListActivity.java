/*
 * Lists the user's questions in one course through MCBaseListActivity. open enters only when the
 * QuestionInfo row counts at least one question. loadData asks for pages of the "myquestion" kind
 * with an empty keyword. A row opens MCQuestionDetailActivity with request code 2, and a RESULT_OK
 * answer refreshes the list. handleTitleAction opens MCMyQuestionSingleSearchActivity for the same
 * course.
 */
package com.zaldevo.imooc.ui.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.res.ResourceIds;

import com.zaldevo.imooc.logic.coursedata.MCTestDataRequester;
import com.zaldevo.imooc.logic.coursedata.QuestionSearchRequester;
import com.zaldevo.imooc.logic.model.QuestionInfo;
import com.zaldevo.imooc.ui.base.MCBaseListActivity;
import com.zaldevo.imooc.ui.search.MCMyQuestionSingleSearchActivity;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.uikit.toast.ToastUtil;

import cn.com.jalnorio.henanmuq.R;

/**
 * The user's questions in a course ("courseId", "courseName"); the title bar searches them.
 */
public class MCMyQuestionListActivity extends MCBaseListActivity {
	private String courseId;
	private String courseName;
	private QuestionSearchRequester questionService = new MCTestDataRequester();

	/** A "my questions" course row: opens its questions, or says there are none. */
	public static void open(Context context, QuestionInfo course) {
		// A count of 0 never opens the screen; the toast says there is nothing to show.
		if (course.getCount() > 0) {
			Intent intent = new Intent(context, MCMyQuestionListActivity.class);
			intent.putExtra("courseId", course.getCourseId());
			intent.putExtra("courseName", course.getCourseName());
			context.startActivity(intent);
		} else {
			ToastUtil.show(context, "暂无答疑哦 =_=");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate so getListTitle and loadData already have them
		// if the base class calls them from there.
		courseId = getIntent().getStringExtra("courseId");
		courseName = getIntent().getStringExtra("courseName");
		super.onCreate(savedInstanceState);
		// The title view exists only after super.onCreate has set the layout.
		BaseTitleView titleView = (BaseTitleView) findViewById(ResourceIds.rl_titile);
		titleView.setRightText(getString(R.string.search));
		titleView.setRigTextListener(new MyQuestionListListener(this));
	}

	@Override
	public String getListTitle() {
		return courseName;
	}

	@Override
	public void initViews() {
		adapter = QuestionAdapterFactory.createMineQuestionAdapter(this);
	}

	@Override
	public void loadData() {
		questionService.search(courseId, pageIndex, "myquestion", "", this, this);
	}

	@Override
	public void onItemClicked(Object item) {
		Intent intent = new Intent(this, MCQuestionDetailActivity.class);
		intent.putExtra("questionId", ((QuestionInfo) item).getQuestionId());
		// Request code 2 is the one onActivityResult checks.
		startActivityForResult(intent, 2);
	}

	/** Title bar: search the user's questions of this course. */
	void handleTitleAction() {
		Intent intent = new Intent(this, MCMyQuestionSingleSearchActivity.class);
		// Only the course id goes to the search; the course name is not passed on.
		intent.putExtra("courseId", courseId);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the detail answers RESULT_OK after an answer was added
		if (requestCode == 2 && resultCode == RESULT_OK) {
			refreshView.refresh();
		}
	}
}
