/*
 * A PopupWindow dismiss listener tied to ShowMoocActivity whose onDismiss is empty, so a dismissal
 * triggers no action.
 */
package com.zaldevo.imooc.ui.showmooc;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener
{
    final ShowMoocActivity activity;

    PopupDismissListener(ShowMoocActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss()
    {

    }
}
