/*
 * On each click, builds a new OtherUrlDialog from the activity's copy-link, reload and
 * open-in-browser listeners. It stores the dialog in activity.moreDialog, replacing any earlier
 * one, and shows it through a DialogHelper transaction under the tag "showMore".
 */
package com.zaldevo.imooc.logic.utils;

import android.view.View;

import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.imooc.ui.dialog.OtherUrlDialog;

class OpenUrlShowMoreClickListener implements View.OnClickListener
{
    final OpenOtherUrlActivity activity;

    OpenUrlShowMoreClickListener(OpenOtherUrlActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.moreDialog = new OtherUrlDialog(activity.copyLinkListener, activity.reloadListener,
                activity.openInBrowserListener);
        activity.moreDialog.show(DialogHelper.beginTransaction(activity), "showMore");
    }
}
