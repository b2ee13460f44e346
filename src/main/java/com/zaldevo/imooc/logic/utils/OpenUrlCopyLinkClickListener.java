/*
 * On click, copies the activity's current URL into the system clipboard, shows a confirmation
 * toast using the application context, and then closes the more-options dialog.
 */
package com.zaldevo.imooc.logic.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.zaldevo.uikit.toast.ToastUtil;

class OpenUrlCopyLinkClickListener implements View.OnClickListener
{
    final OpenOtherUrlActivity activity;

    OpenUrlCopyLinkClickListener(OpenOtherUrlActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // getSystemService with CLIPBOARD_SERVICE returns the android.content ClipboardManager
        // cast here, whose setText replaces the clipboard contents.
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(activity.getCurrentUrl());
        ToastUtil.showToast(activity.getApplicationContext(), "已复制到粘贴板");
        activity.dismissMoreDialog();
    }
}
