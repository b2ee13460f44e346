/*
 * Single-method callback interface; implementers receive a no-argument onRefresh call.
 */
package com.zaldevo.imooc.ui.view;

public interface RefreshListener {
  void onRefresh();
}
