/*
 * Shows the username clear button only while the username field has focus and holds text; losing
 * focus hides it.
 */
package com.jalnorio.imooc.ui.login;

import android.view.View;

/**
 *
 * <p>Title: InputFocusListener</p>
 * <p>Description:用户名输入部分处理类  </p>
 */
class InputFocusListener implements View.OnFocusChangeListener {
    final MCNewLoginActivity activity;

    InputFocusListener(MCNewLoginActivity a) {
        activity = a;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {

            if (activity.usernameEdit.getText().toString().length() > 0) {
                activity.clearUsernameButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift as it toggles.
                activity.clearUsernameButton.setVisibility(View.INVISIBLE);
            }
        } else {
            activity.clearUsernameButton.setVisibility(View.INVISIBLE);
        }
    }
}
