/*
 * Prepares WebViews for showing HTML fragments and for opening links. loadContent stores the
 * activity, applies settings through setupWebView, then wraps the fragment between htmlPrefix and
 * htmlSuffix and loads it with JavaScript interfaces attached. openUri later uses the stored
 * activity to fire an ACTION_VIEW intent, and destroyWebView tears a view down.
 */
package com.zaldevo.imooc.logic.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewHelper {
	/**
	 * Set only by loadContent and read by openUri, so openUri needs loadContent to have run at
	 * least once; the last call's activity wins.
	 */
	private static Activity hostActivity;

	public static String documentExtensions = "doc|txt|pdf|zip|rar|exe|apk|ipa|xls|docx|xlsx|ppt|pptx";
	/**
	 * Wraps the fragment in a page that links the asset stylesheets and scripts, and calls
	 * rmspanStlye when the body loads.
	 */
	public static String htmlPrefix = "<!DOCTYPE><html><head>"
			+ "<link href=\"file:///android_asset/style.css\" type=\"text/css\" rel=\"stylesheet\" />"
			+ "<link href=\"file:///android_asset/prettify.css\" type=\"text/css\" rel=\"stylesheet\" /><script type=\"text/javascript\" src=\"file:///android_asset/replace.js\"></script>"
			+ "" + "" + "" + "<script type=\"text/javascript\" src=\"file:///android_asset/prettify.js\">" + ""
			+ "</script>" + "</head><body style = \"word-break:break-all;\" onload =\"rmspanStlye();\">"
			+ "<div  class=\"detail-content\">";
	/**
	 * Closes the content div and runs prettyImage after the fragment's markup has been parsed.
	 */
	public static String htmlSuffix = "<span id='webInfo' style='display:none;'></span></div>" + "<script>" + ""
			+ "prettyImage();" + "</script>" +
			"</body></html>";

	/**
	 * 设置WebView属性
	 */
	public static void setupWebView(WebView webView) {
		if (webView != null) {
			WebSettings webSettings = webView.getSettings();
			// Enabling JavaScript is required for the onload and prettyImage calls in the wrapper
			// and for the interfaces added in loadHtmlWithBridges.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webSettings.setSupportZoom(false);
			webSettings.setBuiltInZoomControls(false);

			// LOAD_NO_CACHE makes the WebView load from the network rather than from its cache.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// The fully transparent color lets the views behind the WebView show through.
			webView.setBackgroundColor(Color.parseColor("#00000000"));

			LoggingWebViewClient webViewClient = new LoggingWebViewClient();
			webView.setWebViewClient(webViewClient);

		}
	}

	public static void openUri(String uriString) {
		Uri uri = Uri.parse(uriString);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		hostActivity.startActivity(intent);
	}

	/**
	 * 加载Html内容
	 */
	public static void loadContent(String html, WebView webView, Activity activity) {
		hostActivity = activity;
		setupWebView(webView);
		loadHtmlWithBridges(html, webView, activity);
	}

	/**
	 * 销毁
	 */
	public static void destroyWebView(WebView webView) {
		if (webView != null) {
			try {
				// Calls onPause through reflection; any exception is ignored, so removeAllViews
				// and destroy still run.
				WebView.class.getMethod("onPause").invoke(webView);
			} catch (Exception e) {
			}

			webView.removeAllViews();
			webView.destroy();
		}
	}

	/**
	 * 加载带Javascript bridge的Html
	 */
	private static void loadHtmlWithBridges(String html, WebView webView, Activity appActivity) {
		String detailedHtml = htmlPrefix + html + htmlSuffix;
		webView.loadDataWithBaseURL(null, detailedHtml, "text/html", "utf-8", null);
		// Each name gets its own ActivityHolder wrapping the same activity, and page scripts can
		// reach it as either jalnorio or wahtyopenurl.
		webView.addJavascriptInterface(new ActivityHolder(appActivity), "jalnorio");
		webView.addJavascriptInterface(new ActivityHolder(appActivity), "wahtyopenurl");
	}

}
