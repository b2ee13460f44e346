/*
 * Passes the activity's current URL to WebViewHelper.openUri, which fires an ACTION_VIEW intent
 * through the activity stored by WebViewHelper.loadContent, then dismisses the more-options
 * dialog.
 */
package com.zaldevo.imooc.logic.utils;

import android.view.View;

class OpenUrlInBrowserClickListener implements View.OnClickListener
{

    final OpenOtherUrlActivity activity;

    OpenUrlInBrowserClickListener(OpenOtherUrlActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        WebViewHelper.openUri(activity.getCurrentUrl());
        activity.dismissMoreDialog();
    }
}
