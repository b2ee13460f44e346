/*
 * Click handler that closes the forgot-password activity by finishing it; it holds nothing but
 * that activity.
 */
package com.jalnorio.imooc.ui.login;

import android.view.View;

/**
 *
 * <p>Title: 关闭按钮处理辅助类</p>
 */
class ForgotPasswordCloseListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordCloseListener(ForgotPasswordActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
