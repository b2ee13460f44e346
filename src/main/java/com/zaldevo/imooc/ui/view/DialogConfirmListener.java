/*
 * On confirm, dismisses the dialog first and then starts the owner's download, both reached
 * through the runnable's fields.
 */
package com.zaldevo.imooc.ui.view;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
    final DialogShowRunnable parent;

    DialogConfirmListener(DialogShowRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.dialog.dismiss();
        parent.owner.startDownload();
    }
}
