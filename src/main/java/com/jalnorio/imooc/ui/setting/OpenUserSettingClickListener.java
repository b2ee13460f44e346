/*
 * Opens SettingUserMoocActivity from the settings fragment for a result, which returns to the
 * fragment's onActivityResult with request code 100.
 */
package com.jalnorio.imooc.ui.setting;

import android.content.Intent;
import android.view.View;

class OpenUserSettingClickListener implements View.OnClickListener {
    final SettingFragment owner;

    OpenUserSettingClickListener(SettingFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getActivity(), SettingUserMoocActivity.class);
        owner.startActivityForResult(intent, 100);
    }
}
