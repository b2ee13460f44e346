/*
 * Searches the user's own questions within one course, with the course id taken from the launching
 * Intent. The query goes to an MCTestDataRequester with the "myquestion" scope, and rows come from
 * QuestionAdapterFactory's mine-question adapter. A tapped question opens its detail screen. An OK
 * result for request 2 reruns the search from page 1.
 */
package com.zaldevo.imooc.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;

import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.coursedata.MCTestDataRequester;
import com.zaldevo.imooc.logic.coursedata.QuestionSearchRequester;
import com.zaldevo.imooc.logic.model.QuestionInfo;
import com.zaldevo.imooc.ui.question.MCQuestionDetailActivity;
import com.zaldevo.imooc.ui.question.QuestionAdapterFactory;
import com.zaldevo.uikit.refreshview.OnFooterRefreshListener;
import com.zaldevo.uikit.refreshview.OnHeaderRefreshListener;

/**
 * 我的问题下具体某一课程问题列表
 */
public class MCMyQuestionSingleSearchActivity extends MCBaseSearchActivity
        implements
        AdapterView.OnItemClickListener, DataCallback, OnHeaderRefreshListener,
        OnFooterRefreshListener {
    /**
     * 课程ID
     */
    private String courseId;
    /**
     * 问题服务的接口
     */
    private QuestionSearchRequester questionService;
    /**
     * 问题ID
     */
    private String questionId;

    @Override
    public void onItemClicked(Object item) {
        QuestionInfo qestion = (QuestionInfo) item;
        // The clicked id is kept in the field and sent as the "questionId" extra.
        this.questionId = qestion.getQuestionId();
        Intent curIntent = new Intent(this, MCQuestionDetailActivity.class);
        curIntent.putExtra("questionId", questionId);
        startActivity(curIntent);
    }

    @Override
    public void loadData() {
        // Same requester call as the all-question search except for the "myquestion" scope
        // argument. courseId is null if the Intent had no such extra.
        questionService.search(courseId, pageIndex,"myquestion", searchEditText.getText().toString(), this, this);
    }

    @Override
    public void initViews() {
        adapter = QuestionAdapterFactory.createMineQuestionAdapter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                // restartSearch clears the results and reloads page 1 with the current box text,
                // rather than calling refresh on refreshView.
                restartSearch();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // courseId, prefsKey and the requester are set before super.onCreate, which opens the
        // history preferences named by prefsKey.
        if (getIntent() != null) {
            courseId = getIntent().getStringExtra("courseId");
        }
        prefsKey = "SEARCH_KEY_MY_QUESTION";

        questionService = new MCTestDataRequester();
        super.onCreate(savedInstanceState);

    }
}
