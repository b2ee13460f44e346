/*
 * On click, delegates to the activity's goBackOrFinish, leaving the choice between going back and
 * closing entirely to the activity.
 */
package com.zaldevo.imooc.logic.utils;

import android.view.View;

class OpenUrlMenuClickListener implements View.OnClickListener
{

    final OpenOtherUrlActivity activity;

    OpenUrlMenuClickListener(OpenOtherUrlActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.goBackOrFinish();
    }

}
