/*
 * Searches the questions of one course; the course id comes from the launching Intent's "courseId"
 * extra. It reuses MCBaseSearchActivity's history and list flow but swaps in its own layout, which
 * adds an ask button. Tapping a result opens the question detail screen, and the ask button opens
 * the commit screen for the same course. Results returned from those screens trigger a list
 * refresh. Requests go to an MCTestDataRequester with the "general" scope.
 */
package com.zaldevo.imooc.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaldevo.imooc.logic.coursedata.MCTestDataRequester;
import com.zaldevo.imooc.logic.coursedata.QuestionSearchRequester;
import com.zaldevo.imooc.logic.model.QuestionInfo;
import com.zaldevo.imooc.ui.question.MCQuestionCommitActivity;
import com.zaldevo.imooc.ui.question.MCQuestionDetailActivity;
import com.zaldevo.imooc.ui.question.QuestionAdapterFactory;

import cn.com.jalnorio.henanmuq.R;

public class MCAllQueationSearchActivity extends MCBaseSearchActivity {
    private String courseId;
    /**
     * 问题服务接口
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
        // This is the same requester call MCMyQuestionSingleSearchActivity makes, differing in the
        // "general" scope argument. courseId is null when the Intent carried no such extra.
        questionService.search(courseId, pageIndex,"general", searchEditText.getText().toString(), this, this);
    }

    @Override
    public void initViews() {
        adapter = QuestionAdapterFactory.createQuestionAdapter(this);
    }

    @Override
    public int getLayoutId() {
        // This layout replaces the common search layout. It must still contain every id
        // initHistoryViews looks up, plus question_ask.
        return R.layout.question_search_layout;
    }

    @Override
    public void onClick(View v) {
        // the ask button under the list; the commit screen answers 1 once the question is sent
        if (v.getId() == R.id.question_ask) {
            Intent intent = new Intent(this, MCQuestionCommitActivity.class);
            intent.putExtra("courseId", courseId);
            startActivityForResult(intent, 3);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request 2 refreshes only when refreshView exists. Request 3 with the
        // commit screen's result code 1 refreshes directly.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                if (this.refreshView != null) {
                    this.refreshView.refresh();
                }
            }
        } else if (requestCode == 3 && resultCode == 1) {
            this.refreshView.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // courseId, prefsKey and the requester are set before super.onCreate, which opens the
        // history preferences named by prefsKey. The ask button is wired afterwards, once the base
        // onCreate has set up the layout.
        if (getIntent() != null) {
            courseId = getIntent().getStringExtra("courseId");
        }
        prefsKey = "SEARCH_KEY_ALL_QUESTION";
        questionService=new MCTestDataRequester();
        super.onCreate(savedInstanceState);
        findViewById(R.id.question_ask).setOnClickListener(this);
    }
}
