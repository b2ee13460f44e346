/*
 * Cancel-button handler for CommonDialog: runs the dialog's negative listener when one is set,
 * then always dismisses the dialog.
 */
package com.zaldevo.imooc.ui.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final CommonDialog dialog;
	CancelClickListener(CommonDialog dialog) { this.dialog = dialog; }
	@Override
	public void onClick(View v) {
		if (dialog.negativeClickListener != null) {
			dialog.negativeClickListener.onClick(v);
		}
		dialog.dismiss();
	}
}
