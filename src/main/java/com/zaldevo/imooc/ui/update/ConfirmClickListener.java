package com.zaldevo.imooc.ui.update;

import android.view.View;

class ConfirmClickListener implements android.view.View.OnClickListener {

	final UpdateShowTask owner;

	ConfirmClickListener(UpdateShowTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Reports the type the dialog was shown with; onResult passes it on to startDownload.
		if (owner.owner.updateDialog.getCallback() != null) {
			owner.owner.updateDialog.getCallback().onResult(
					owner.owner.updateDialog.getData());
		}

	}
}
