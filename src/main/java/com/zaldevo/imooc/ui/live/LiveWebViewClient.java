/*
 * Keeps every navigation inside the live WebView and reports load errors through a single
 * AlertDialog.
 */
package com.zaldevo.imooc.ui.live;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LiveWebViewClient extends WebViewClient {
	final MCLiveHomeActivity activity;
	final AlertDialog dialog;

	LiveWebViewClient(MCLiveHomeActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		webView.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode, String message,
			String url) {
		// The same dialog instance is filled again and shown on each error, with the WebView's
		// error message as its text.
		this.dialog.setTitle("Error");
		this.dialog.setMessage(message);
		this.dialog.setButton("OK", new ErrorDialogClickListener(this));
		this.dialog.show();
	}
}
