/*
 * Returning false from shouldOverrideUrlLoading lets the WebView load every navigated URL itself,
 * instead of the app handling that navigation.
 */
package com.zaldevo.imooc.logic.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class OpenUrlWebViewClient extends WebViewClient
{
    final OpenOtherUrlActivity activity;

    OpenUrlWebViewClient(OpenOtherUrlActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        return false;
    }
}
