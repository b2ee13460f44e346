/*
 * Applies a fetched profile to the settings fragment. The list's first element, cast to
 * ProfileResult, supplies the avatar URL and nickname saved to preferences, and the avatar view
 * loads from that URL. A null or empty list changes nothing.
 */
package com.jalnorio.imooc.ui.setting;

import com.jalnorio.imooc.logic.model.ProfileResult;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.List;

class UserInfoCallback implements com.zaldevo.imooc.logic.coursedata.DataCallback {
    final SettingFragment owner;

    UserInfoCallback(SettingFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResult(McTestResult result, List dataList) {
        if (dataList != null && dataList.size() > 0) {
            ProfileResult pResult = (ProfileResult) dataList.get(0);
            //头像
            com.zaldevo.imooc.logic.preference.PreferenceReader.saveAvatarUrl(pResult.getAvatarUrl(), owner.appContext);
            // Clearing the stored path makes the broadcast receivers fall back to the new URL
            // instead of an older local file.
            com.zaldevo.imooc.logic.preference.PreferenceReader.saveAvatarPath(null, owner.appContext);
            //昵称
            com.zaldevo.imooc.logic.preference.PreferenceReader.saveNickname(pResult.getNickname(), owner.appContext);
            owner.avatarImage.setImageUrl(pResult.getAvatarUrl());
        }
    }
}
