/*
 * Receives a dialog's outcome: the upgrade data on result, or a cancel notice.
 */
package com.zaldevo.uikit.dialog;

import com.zaldevo.base.define.UpgradeType;

public interface DialogCallback {
    public void onResult(UpgradeType data);
    public void onCancel();
}
