/*
 * On click, closes the host OpenOtherUrlActivity by calling its finish method, whatever view the
 * listener is attached to.
 */
package com.zaldevo.imooc.logic.utils;

import android.view.View;

class OpenUrlFinishClickListener implements View.OnClickListener
{

    final OpenOtherUrlActivity activity;

    OpenUrlFinishClickListener(OpenOtherUrlActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }

}
