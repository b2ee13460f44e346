/*
 * Single-method callback interface; implementers receive a no-argument onBack call.
 */
package com.zaldevo.imooc.ui.view;

public interface BackListener {
  public void onBack();
}
