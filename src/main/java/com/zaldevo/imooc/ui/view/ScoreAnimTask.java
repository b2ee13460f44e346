/*
 * Runnable that counts a score up from 0 to total by sending each value to the view's handler as a
 * what-1 message, sleeping after each one so the count slows down over three phases.
 */
package com.zaldevo.imooc.ui.view;

import android.os.Message;

class ScoreAnimTask implements Runnable {
  final ScoreWithPicView view;
  final int total;

  ScoreAnimTask(ScoreWithPicView v, int t) {
    view = v;
    total = t;
  }

  private void postProgress(int value, int delay) {
    Message msg = new Message();
    msg.what = 1;
    msg.obj = value;
    view.handler.sendMessage(msg);
    try {
      // The sleep blocks the calling thread; if run ran on the handler's own thread, the queued
      // values would only show after the whole loop had finished.
      Thread.sleep(delay);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void run() {
    // 每个阶段的开始和结束
    int step1 = 0;
    // Phase bounds for a total of 9 are 0–3, 3–6 and 6–9; the values 3 and 6 are sent twice, once
    // as the end of one phase and again as the start of the next.
    int step1End = total / 3;
    int step2 = step1End;
    int step2End = total * 2 / 3;
    int step3 = step2End;
    int step3End = total;
    // 阶段1
    for (int i = step1; i <= step1End; i++) {
      // Phase 1 waits a fixed 1 ms per value; phases 2 and 3 wait 2 and 6 times the view's
      // delayTime.
      postProgress(i, 1);
    }
    // 阶段2
    for (int i = step2; i <= step2End; i++) {
      postProgress(i, view.delayTime * 2);
    }
    // 阶段3
    for (int i = step3; i <= step3End; i++) {
      postProgress(i, view.delayTime * 6);
    }
  }

}
