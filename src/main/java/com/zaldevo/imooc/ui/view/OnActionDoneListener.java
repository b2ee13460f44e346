/*
 * Single-method callback interface; implementers receive a no-argument onActionDone call.
 */
package com.zaldevo.imooc.ui.view;

public interface OnActionDoneListener {
  public void onActionDone();
}
