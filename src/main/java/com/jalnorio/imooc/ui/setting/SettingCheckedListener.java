/*
 * Every change of the switch is written at once as a boolean under KEY_ALLOW_MOBILE_NETWORK in the
 * SETTING_PREFS store, opened through the fragment's activity. The stored value therefore follows
 * each toggle with no extra save step.
 */
package com.jalnorio.imooc.ui.setting;

import android.widget.CompoundButton;

import com.zaldevo.base.storage.PreferenceStore;

/**
 * Writes the "allow mobile data" switch that the play and download screens read.
 */
class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment owner;

    SettingCheckedListener(SettingFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceStore
                .create(owner.getActivity(), com.zaldevo.imooc.logic.config.AppConstants.SETTING_PREFS)
                .putBoolean(com.zaldevo.imooc.logic.config.AppConstants.KEY_ALLOW_MOBILE_NETWORK, isChecked);
    }
}
