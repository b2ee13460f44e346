/*
 * Callback pair for the storage dialog: cancel, or confirm with the chosen path.
 */
package com.zaldevo.imooc.ui.view;

public interface SdcardDialogListener {
	public void onCancel();
	public void onConfirm(String path);
}
