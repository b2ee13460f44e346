/*
 * Shows the password recovery web page in a WebView with a progress bar, exposes an ActivityHolder
 * to its scripts, and hands the WebView to WebViewHelper for teardown when the activity is
 * destroyed.
 */
package com.jalnorio.imooc.ui.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.imooc.logic.utils.ActivityHolder;
import com.zaldevo.imooc.logic.utils.AppPreferences;
import com.zaldevo.imooc.logic.utils.WebViewHelper;
import com.zaldevo.imooc.ui.base.MCBaseActivity;

public class ForgotPasswordActivity extends MCBaseActivity {

    /**
     * The base address is read from the shared AppPreferences instance when the activity is
     * constructed.
     */
    private String url = AppPreferences.getInstance().forgotPasswordUrl;
    private DialogHelper requestHelper = new DialogHelper();
    WebView webView;
    ProgressBar progressBar;

    private String buildUrl() {
    	// buildUrl appends a fixed color query parameter to that base address.
    	String colorStr = "?color=4BB250";
    	return url+colorStr;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_layout);
        ImageView backBtn = (ImageView) findViewById(R.id.back);
        webView = (WebView) this.findViewById(R.id.wb);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBarP);
        // The bar is shown before loading starts; ForgotPasswordChromeClient receives this
        // activity, whose progressBar field is package-visible.
        progressBar.setVisibility(View.VISIBLE);
        WebViewHelper.setupWebView(webView);
        ActivityHolder javascriptInterface = new ActivityHolder(
				this);
        // Page scripts reach ActivityHolder under the name "jalnorio".
        webView.addJavascriptInterface(javascriptInterface, "jalnorio");
        webView.loadUrl(buildUrl());
        // Setting the chrome client after loadUrl still catches the first page events, because
        // onCreate runs on the main thread and WebView callbacks cannot arrive there until it
        // returns.
        webView.setWebChromeClient(new ForgotPasswordChromeClient(this));
        backBtn.setOnClickListener(new ForgotPasswordCloseListener(this));
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WebViewHelper.destroyWebView(webView);
	}
}
