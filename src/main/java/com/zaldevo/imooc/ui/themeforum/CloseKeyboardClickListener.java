/*
 * On click, hides the soft keyboard bound to the reply input's window token and then finishes the
 * reply activity, discarding whatever was typed.
 */
package com.zaldevo.imooc.ui.themeforum;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CloseKeyboardClickListener implements View.OnClickListener {
    final SandReplyActivity activity;

    CloseKeyboardClickListener(SandReplyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ((InputMethodManager) activity.getSystemService("input_method"))
                .hideSoftInputFromWindow(this.activity.contentInput.getWindowToken(), 2);
        this.activity.finish();
    }
}
