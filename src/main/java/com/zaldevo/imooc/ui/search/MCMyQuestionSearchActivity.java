/*
 * Searches the user's questions grouped by course. Results come from an MCTestDataRequester in
 * pages of ten, and rows from QuestionAdapterFactory's course adapter with a question-count
 * suffix. Tapping a row opens MCMyQuestionListActivity for that item.
 */
package com.zaldevo.imooc.ui.search;

import android.os.Bundle;

import app.res.LayoutIds;
import app.res.plugin.values.ResourceImages;

import com.zaldevo.imooc.logic.coursedata.MCTestDataRequester;
import com.zaldevo.imooc.logic.coursedata.QuestionSearchRequester;
import com.zaldevo.imooc.logic.model.QuestionInfo;
import com.zaldevo.imooc.ui.question.MCMyQuestionListActivity;
import com.zaldevo.imooc.ui.question.QuestionAdapterFactory;

/**
 * 我的问题
 */
public class MCMyQuestionSearchActivity extends MCBaseSearchActivity {
    private QuestionSearchRequester questionService;

    @Override
    public String getEmptyMessage() {
        return "课程列表为空";
    }

    @Override
    public void onItemClicked(Object item) {
        MCMyQuestionListActivity.open(this, (QuestionInfo) item);
    }

    @Override
    public void loadData() {
        // There is no null guard here, so this must not run before initHistoryViews assigns
        // searchEditText.
        questionService.search(pageIndex, 10, searchEditText.getText()
                .toString(), this, this);
    }

    @Override
    public void initViews() {
        adapter = QuestionAdapterFactory.createCourseNoteAdapter(this, " 个问题");
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.common_search_layout;
    }

    @Override
    public int getEmptyIcon() {
        return ResourceImages.no_course_icon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate, which opens the preferences file named by prefsKey.
        questionService = new MCTestDataRequester();
        prefsKey = "SEARCH_KEY_MY_QUESTION_COURSE";
        super.onCreate(savedInstanceState);
    }
}
