/*
 * Callback pair for an edit action: one for cancelling, one for confirming.
 */
package com.zaldevo.imooc.ui.view;

public interface EditActionCallback {
    public void onCancel();

    public void onConfirm();
}
