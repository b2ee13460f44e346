/*
 * Drives the forgot-password page's WebView from JavaScript alerts and load progress: an alert
 * whose text contains 成功 closes the activity and destroys its WebView, any other alert is only
 * toasted, and the activity's progress bar follows loading until it reaches 100.
 */
package com.jalnorio.imooc.ui.login;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zaldevo.base.log.Logger;
import com.zaldevo.imooc.logic.utils.WebViewHelper;
import com.zaldevo.uikit.toast.ToastUtil;

/**
 *
 * <p>Title: 自定义WebChromeClient客户端辅助类</p>
 */
class ForgotPasswordChromeClient extends WebChromeClient {
    final ForgotPasswordActivity activity;

    ForgotPasswordChromeClient(ForgotPasswordActivity a) {
        super();
        activity = a;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        if (message.contains("成功")) {
            ToastUtil.showToast(message);
            activity.finish();
            WebViewHelper.destroyWebView(activity.webView);
        } else {
            ToastUtil.showToast(message);
        }
        // Confirming and returning true marks the alert as handled here, so the WebView shows no
        // dialog of its own and the page's script continues.
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Logger.info("test", "newProgress: " +newProgress);
        if (newProgress == 100) {
            // 网页加载完成
            activity.progressBar.setVisibility(View.GONE);
        } else {
            // Visibility is switched only when needed, so a bar hidden at 100 reappears when a new
            // load starts.
            if (View.VISIBLE != activity.progressBar.getVisibility()) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            activity.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
