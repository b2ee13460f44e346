/*
 * Keeps the counter beside the reply input current after each edit, showing the length against a
 * 1000-character limit and switching colour once the limit is reached.
 */
package com.zaldevo.imooc.ui.themeforum;

import android.text.Editable;
import android.text.TextWatcher;

class CharCountWatcher implements TextWatcher {
    final SandReplyActivity activity;

    CharCountWatcher(SandReplyActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
        int i;
        // Reads the whole field instead of the Editable argument. For example, 1000 characters
        // shows "1000/1000" in the second colour, because only lengths below 1000 keep the first
        // colour.
        String str1 = this.activity.contentInput.getText().toString();
        i = str1.length();
        this.activity.charCountView.setText(i + "/1000");
        if (i < 1000) {
            this.activity.charCountView.setTextColor(-5263441);
        } else {
            this.activity.charCountView.setTextColor(-2621439);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
