/*
 * Click handler that finishes the hosting Activity when the stored context is one; for any other
 * context the click does nothing.
 */
package com.zaldevo.imooc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

class BackClickListener implements View.OnClickListener {
  final BaseTitleView titleView;

  final Context context;

  BackClickListener(BaseTitleView titleView, Context context) {
    this.titleView = titleView;
    this.context = context;
  }

  @Override
  public void onClick(View v) {
    if (context instanceof Activity) {
      ((Activity) context).finish();
    }
  }
}
