/*
 * Passes every click on to the given TitleActionListener's onTriggered; a null listener makes the
 * click throw.
 */
package com.zaldevo.imooc.ui.view;

import android.view.View;

class TitleRightClickListener implements View.OnClickListener {
  final BaseTitleView titleView;
  final TitleActionListener listener;

  TitleRightClickListener(BaseTitleView titleView, TitleActionListener listener) {
    this.titleView = titleView;
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    listener.onTriggered();
  }
}
