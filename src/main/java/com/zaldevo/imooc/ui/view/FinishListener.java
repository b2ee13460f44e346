/*
 * Single-method callback interface; implementers receive a no-argument onFinish call.
 */
package com.zaldevo.imooc.ui.view;

public interface FinishListener {
  public void onFinish();
}
