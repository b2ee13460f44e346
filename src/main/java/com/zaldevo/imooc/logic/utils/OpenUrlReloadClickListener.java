/*
 * On click, reloads the page in the activity's WebView and then dismisses the more-options dialog
 * that offers this reload action.
 */
package com.zaldevo.imooc.logic.utils;

import android.view.View;

class OpenUrlReloadClickListener implements View.OnClickListener
{

    final OpenOtherUrlActivity activity;

    OpenUrlReloadClickListener(OpenOtherUrlActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.webView.reload();
        activity.dismissMoreDialog();
    }

}
