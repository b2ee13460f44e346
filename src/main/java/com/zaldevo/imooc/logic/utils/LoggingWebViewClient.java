/*
 * Keeps every navigation inside the WebView and writes page start, page finish and load errors to
 * the debug log.
 */
package com.zaldevo.imooc.logic.utils;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldevo.base.log.Logger;

/**
 * Logging WebViewClient
 *
 */
class LoggingWebViewClient extends WebViewClient {
    
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Loading the URL here and returning true marks the navigation as handled, so links open
        // in this view and not in another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Logs under WebViewHelper's simple name, so these entries share that class's tag.
        Logger.debug(WebViewHelper.class.getSimpleName(),"onPageFinished:"
                + url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug(
                WebViewHelper.class.getSimpleName(),
                "onPageStarted:" + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        Logger.debug(WebViewHelper.class.getSimpleName(),"onReceivedError errorCode:" + errorCode + ",desc:"
                + description);
    }

}
