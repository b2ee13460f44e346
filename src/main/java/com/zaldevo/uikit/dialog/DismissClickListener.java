/*
 * Dismisses the CommonDialogFragment it was built with; that fragment installs it as the default
 * listener for both of its buttons.
 */
package com.zaldevo.uikit.dialog;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {

    final CommonDialogFragment dialog;

    DismissClickListener(CommonDialogFragment commonDialogFragment) {
        dialog = commonDialogFragment;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
    }
}
