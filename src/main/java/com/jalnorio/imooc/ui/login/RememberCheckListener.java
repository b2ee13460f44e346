/*
 * Reacts to the remember-password checkbox: unchecking clears the activity's rememberPassword
 * flag, and while that flag is still set the fields are refilled with the username and password
 * captured at construction.
 */
package com.jalnorio.imooc.ui.login;

import android.widget.CompoundButton;

// 记住密码状态改变辅助类
class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MCNewLoginActivity activity;
    final String username;
    final String password;

    RememberCheckListener(MCNewLoginActivity a, String ua, String pa) {
        activity = a;
        username = ua;
        password = pa;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            activity.rememberPassword = false;
        }
        // Checking the box never sets the flag back, so after an uncheck, checking again does not
        // refill the fields.
        if (activity.rememberPassword) {
            activity.usernameEdit.setText(username);
            activity.passwordEdit.setText(password);
        }
    }
}
