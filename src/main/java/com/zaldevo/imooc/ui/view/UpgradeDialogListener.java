/*
 * Callback pair for the upgrade dialog's two buttons: onBackground and onCancel.
 */
package com.zaldevo.imooc.ui.view;

public interface UpgradeDialogListener {
	public void onBackground();
	public void onCancel();
}
