/*
 * Animation loop that posts itself again: while the button's animating flag is set, each run calls
 * animateStep and posts the same task through UiPoster; once the flag is cleared, the next run
 * stops the loop.
 */
package com.zaldevo.imooc.ui.view;

final class SwitchButtonTask implements Runnable {
  final MCSwitchButton button;

  SwitchButtonTask(MCSwitchButton button, MCSwitchButton button2, SwitchButtonTask task) {
    this.button = button;
  }

  @Override
  public void run() {
    if (this.button.animating) {
      this.button.animateStep();
      UiPoster.post(this);
    }
  }
}
