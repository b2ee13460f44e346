/*
 * Single-method callback interface; implementers receive a no-argument onConfirm call.
 */
package com.zaldevo.imooc.ui.view;

public interface OnConfirmListener {
  public void onConfirm();
}
