/*
 * Handler bound to the looper of the thread that creates it: a message whose what is 1000 calls
 * the drawer's doAnimation, and every other code is ignored.
 */
package com.zaldevo.imooc.ui.view;

import android.os.Handler;
import android.os.Message;

class DrawerHandler extends Handler {
  final MySlidingDrawer drawer;

  DrawerHandler(MySlidingDrawer drawer) {
    this.drawer = drawer;
  }

  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1000:
        drawer.doAnimation();
        break;
      default:
        break;
    }
  }

}
