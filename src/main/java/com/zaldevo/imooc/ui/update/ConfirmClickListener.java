package com.zaldevo.imooc.ui.update;

import android.view.View;

import com.zaldevo.base.define.UpgradeType;

class ConfirmClickListener implements android.view.View.OnClickListener {

	final UpdateShowTask owner;

	ConfirmClickListener(UpdateShowTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Always reports MC_UPGRADE_TYPE_MUST_UPGRADE, whatever type the dialog was shown with.
		// onResult passes it on to startDownload.
		if (owner.owner.updateDialog.getCallback() != null) {
			owner.owner.updateDialog.getCallback().onResult(
					UpgradeType.MC_UPGRADE_TYPE_MUST_UPGRADE);
		}

	}
}
