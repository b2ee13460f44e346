/*
 * Single-method callback interface; implementers receive a no-argument onTriggered call.
 */
package com.zaldevo.imooc.ui.view;

public interface TitleActionListener {
  public void onTriggered();
}
