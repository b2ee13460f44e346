/*
 * On click, hides the soft keyboard for the clicked view's window and then calls the theme info
 * activity's resetInputState.
 */
package com.zaldevo.imooc.ui.themeforum;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener implements View.OnClickListener {
    final ThemeForumInfoActivity activity;

    HideKeyboardClickListener(ThemeForumInfoActivity themeForumInfoActivity) {
        this.activity = themeForumInfoActivity;
    }

    public void onClick(View v) {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);
        this.activity.resetInputState();
    }
}
