/*
 * Forwards a title-bar action on the answer screen to that activity's handleTitleAction.
 */
package com.zaldevo.imooc.ui.question;

import com.zaldevo.imooc.ui.view.TitleActionListener;

class QuestionAnswerListener implements TitleActionListener {
    final MCQuestionAnswerActivity activity;

    QuestionAnswerListener(MCQuestionAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTriggered() {
        this.activity.handleTitleAction();
    }
}
