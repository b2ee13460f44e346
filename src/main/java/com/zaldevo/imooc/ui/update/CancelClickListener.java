/*
 * Cancel-button handler for the update dialog, reaching UpdateManager's updateDialog through
 * UpdateShowTask. It does nothing when no callback is set. For a must-upgrade dialog it sends
 * message 0 to the dialog's handler if one exists; in every other case it calls the callback's
 * onCancel.
 */
package com.zaldevo.imooc.ui.update;

import android.view.View;

import com.zaldevo.base.define.UpgradeType;

class CancelClickListener implements android.view.View.OnClickListener {

	final UpdateShowTask owner;

	CancelClickListener(UpdateShowTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.owner.updateDialog.getCallback() != null) {
			if (owner.owner.updateDialog.getData() == UpgradeType.MC_UPGRADE_TYPE_MUST_UPGRADE) {
				if (owner.owner.updateDialog.getHandler() != null) {
					owner.owner.updateDialog.getHandler().sendEmptyMessage(0);
				} else {
					owner.owner.updateDialog.getCallback().onCancel();
				}
			} else {
				owner.owner.updateDialog.getCallback().onCancel();
			}
		}
	}
}
