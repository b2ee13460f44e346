/*
 * Receives ScoreAnimTask messages on its looper thread. For what 1 it parses msg.obj as an Integer
 * and shows it through ScoreWithPicView.accessShowNumber; any exception thrown here is swallowed.
 */
package com.zaldevo.imooc.ui.view;

import android.os.Handler;
import android.os.Message;

class ScoreHandler extends Handler {
  final ScoreWithPicView view;

  ScoreHandler(ScoreWithPicView v) {
    view = v;
  }

  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    try {
      switch (msg.what) {
        case 1:
          ScoreWithPicView.accessShowNumber(view, Integer.valueOf(msg.obj.toString()));
          break;
        default:
          break;
      }
    } catch (Exception e) {
    }
  }

}
