/*
 * Keeps the question editor's character counter in step with its text. It shows the length against
 * a 400 limit and switches the counter color once the limit is reached.
 */
package com.zaldevo.imooc.ui.question;

import android.text.Editable;
import android.text.TextWatcher;

class CommitTextWatcher implements TextWatcher {
	final MCQuestionCommitActivity activity;
    
    CommitTextWatcher(MCQuestionCommitActivity activity) {
		this.activity = activity;
	}
	@Override
	public void afterTextChanged(Editable s) {
        // The whole field is read again instead of using s, so the count is always the full text
        // length; 399 shows 399/400 in the first color, and 400 or more switches to the second.
        int number = this.activity.contentEdit.getText().toString().length();
        this.activity.countText.setText(number + "/400");
        if (number < 400) {
            this.activity.countText.setTextColor(-5263441);
        } else {
            this.activity.countText.setTextColor(-2621439);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
