/*
 * On click switches to small mode and asks the fragment to refresh for it; without a screen mode
 * controller it does nothing.
 */
package com.jalnorio.mediaplayer;

import android.view.View;

class ScreenModeClickListener implements View.OnClickListener {
    final BasePlayerFragment fragment;

    ScreenModeClickListener(BasePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.screenModeController != null) {
            fragment.screenModeController.enterSmallMode();
            fragment.updateScreenMode();
        }
    }
}
