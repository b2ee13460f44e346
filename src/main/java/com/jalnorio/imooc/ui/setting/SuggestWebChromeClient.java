/*
 * Connects the feedback web page with NewSuggestActivity. Every JavaScript alert becomes a toast,
 * and an alert whose text contains 成功 ends the activity and tears down its web view. At full
 * progress the loading dialog is dismissed and a script fills the form with app and login details.
 */
package com.jalnorio.imooc.ui.setting;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zaldevo.base.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈WebChromeClient(用于JS调用)
 */
class SuggestWebChromeClient extends WebChromeClient {
    final NewSuggestActivity activity;

    SuggestWebChromeClient(NewSuggestActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             final JsResult result) {
        if (message.contains("成功")) {
            com.zaldevo.uikit.toast.ToastUtil.showToast(message);
            activity.finish();
            com.zaldevo.imooc.logic.utils.WebViewHelper.destroyWebView(activity.webView);
        } else {
            com.zaldevo.uikit.toast.ToastUtil.showToast(message);
        }

        // Confirming and returning true marks the alert as handled, so no native dialog appears
        // and the page's alert() call returns.
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Logger.error("test", "newProgress: " + newProgress);
        if (newProgress == 100) {
            activity.loadingDialog.dismiss();
            Map<String, String> params = new HashMap<>();
            params.put("appName", com.jalnorio.app.info.AppInfo.getAppName());
            params.put("appCode", com.jalnorio.app.info.AppInfo.getAppCode());
            params.put("packageName", com.jalnorio.app.info.AppInfo.getPackageName());
            params.put("version", com.jalnorio.app.info.AppInfo.getVersion());
            params.put("otherInfo", "");
            params.put("loginId", com.zaldevo.imooc.logic.preference.PreferenceReader.read(com.zaldevo.imooc.logic.config.AppConstants.KEY_LOGIN_ID, activity).toString());
            // Fill the feedback form fields with the app and user information
            String jsStr = "appName='" + escapeJs(com.jalnorio.app.info.AppInfo.getAppName()) + "';updateTipsInfo();";
            for (String key : params.keySet()) {
                // HashMap order is unspecified, but each setter fills one field by id, so order
                // does not matter; loginId 42 appends $('#loginId').val('42');.
                jsStr += "$('#" + key + "').val('" + escapeJs(params.get(key)) + "');";
            }
            activity.webView.loadUrl("javascript:" + jsStr);
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string
    private static String escapeJs(String value) {
        // String.valueOf turns null into "null". Backslashes are escaped first so the ones added
        // later are not doubled; for example a'b\c becomes a\'b\\c.
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\r", "\\r")
                .replace("\n", "\\n");
    }
}
