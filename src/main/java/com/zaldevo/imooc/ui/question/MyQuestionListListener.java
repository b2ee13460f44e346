/*
 * Forwards a title-bar action on the my-questions list screen to that activity's
 * handleTitleAction.
 */
package com.zaldevo.imooc.ui.question;

import com.zaldevo.imooc.ui.view.TitleActionListener;

class MyQuestionListListener implements TitleActionListener {
    final MCMyQuestionListActivity activity;

    MyQuestionListListener(MCMyQuestionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTriggered() {
        this.activity.handleTitleAction();
    }
}
