/*
 * Confirm-button handler for CommonDialog: runs the dialog's positive listener when one is set,
 * then always dismisses the dialog.
 */
package com.zaldevo.imooc.ui.view;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final CommonDialog dialog;
	ConfirmClickListener(CommonDialog dialog) { this.dialog = dialog; }
	@Override
	public void onClick(View v) {
		if (dialog.positiveClickListener != null) {
			dialog.positiveClickListener.onClick(v);
		}
		dialog.dismiss();
	}
}
