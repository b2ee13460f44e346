/*
 * Forwards a title-bar action on the question commit screen to that activity's handleTitleAction.
 */
package com.zaldevo.imooc.ui.question;

import com.zaldevo.imooc.ui.view.TitleActionListener;

class QuestionCommitListener implements TitleActionListener {
    final MCQuestionCommitActivity activity;
    
    QuestionCommitListener(MCQuestionCommitActivity mcQuestionCommitActivity) {
		this.activity = mcQuestionCommitActivity;
	}
	@Override
	public void onTriggered() {
        this.activity.handleTitleAction();
    }
}
