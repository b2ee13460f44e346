/*
 * Persists the auto-save switch: every check change immediately writes the new state as a boolean
 * under KEY_AUTO_SAVE in the SETTING_PREFS store, which is opened through the owning fragment's
 * activity.
 */
package com.jalnorio.imooc.ui.setting;

import android.widget.CompoundButton;

import com.zaldevo.base.storage.PreferenceStore;

class AutoSaveCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment owner;

    AutoSaveCheckListener(SettingFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceStore
                .create(owner.getActivity(), com.zaldevo.imooc.logic.config.AppConstants.SETTING_PREFS)
                .putBoolean(com.zaldevo.imooc.logic.config.AppConstants.KEY_AUTO_SAVE, isChecked);
    }
}
