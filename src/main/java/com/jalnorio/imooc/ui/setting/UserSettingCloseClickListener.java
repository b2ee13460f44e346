/*
 * Finishes SettingUserMoocActivity on click without setting a result, so the caller gets the
 * default RESULT_CANCELED with no data.
 */
package com.jalnorio.imooc.ui.setting;

import android.view.View;

class UserSettingCloseClickListener implements View.OnClickListener {
    final SettingUserMoocActivity activity;

    UserSettingCloseClickListener(SettingUserMoocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
