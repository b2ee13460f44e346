/*
 * Shows a live page in a WebView: the "url" extra from the intent is logged, then loaded with
 * JavaScript on and zoom off.
 */
package com.zaldevo.imooc.ui.live;

import android.app.AlertDialog;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.zaldevo.base.log.Logger;
import com.zaldevo.imooc.ui.base.MCBaseActivity;

public class MCLiveHomeActivity extends MCBaseActivity {
	private String url;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.mclivehomeactivity);
		this.url = getIntent().getStringExtra("url");
		Logger.error("URL==  ", url);
		this.webView = (WebView) findViewById(ResourceIds.live_home);
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		//缩放被关闭的同时也会让zoom按钮消失
		webSettings.setSupportZoom(false);
		// The dialog is built once here and given to LiveWebViewClient, which fills it and shows
		// it on each load error.
		final AlertDialog alert = new AlertDialog.Builder(this).create();
		webView.setWebViewClient(new LiveWebViewClient(this, alert));
		webView.loadUrl(url);
	}

}
