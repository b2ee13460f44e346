/*
 * Single-method callback interface; implementers receive a no-argument onRetry call.
 */
package com.zaldevo.imooc.ui.view;

public interface RetryListener {
  public void onRetry();
}
