/*
 * Mirrors page loading in the host OpenOtherUrlActivity: it shows the activity's progress bar with
 * the current percentage while loading. At 100 it hides the bar and resets it to zero, and each
 * received title goes into the activity's title view.
 */
package com.zaldevo.imooc.logic.utils;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class OpenUrlChromeClient extends WebChromeClient
{

    final OpenOtherUrlActivity activity;

    OpenUrlChromeClient(OpenOtherUrlActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        boolean loadFinish = newProgress == 100;
        activity.progressBar.setVisibility(loadFinish ? View.INVISIBLE : View.VISIBLE);
        activity.progressBar.setProgress(loadFinish ? 0 : newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        activity.titleView.setText(title);
    }
}
