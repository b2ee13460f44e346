/*
 * Opens the feedback web page whose address AppPreferences holds, in a WebView set up by
 * WebViewHelper, behind a loading dialog. The back button goes to SuggestCloseClickListener, and
 * onDestroy hands the WebView to WebViewHelper after super.onDestroy().
 */
package com.jalnorio.imooc.ui.setting;

import android.os.Bundle;
import android.webkit.WebView;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.imooc.logic.utils.AppPreferences;
import com.zaldevo.imooc.logic.utils.WebViewHelper;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.uikit.dialog.CommonDialogFragment;

/**
 * 意见反馈网页: SuggestWebChromeClient fills in the app's data once the page has loaded and
 * closes the screen when the page reports success.
 */
public class NewSuggestActivity extends MCBaseActivity {

	WebView webView;
	/**
	 * Shown before loadUrl starts; this class never dismisses it.
	 */
	CommonDialogFragment loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_suggest_layout);
		findViewById(R.id.back).setOnClickListener(new SuggestCloseClickListener(this));
		webView = (WebView) findViewById(R.id.suggest_web);
		WebViewHelper.setupWebView(webView);
		// The chrome client must be set before loadUrl so it sees the first page's events.
		webView.setWebChromeClient(new SuggestWebChromeClient(this));
		loadingDialog = new DialogHelper().showLoadingDialog(this, getString(R.string.loading), 0);
		webView.loadUrl(AppPreferences.getInstance().feedbackPageUrl);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WebViewHelper.destroyWebView(webView);
	}
}
