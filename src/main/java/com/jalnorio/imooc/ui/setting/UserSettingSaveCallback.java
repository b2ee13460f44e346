/*
 * Once a save request reports back, stores the activity's userImageUrl as the avatar URL. The
 * result and list are not read, so the write happens for every reported outcome.
 */
package com.jalnorio.imooc.ui.setting;

import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.List;

class UserSettingSaveCallback implements com.zaldevo.imooc.logic.coursedata.DataCallback {
    final SettingUserMoocActivity activity;

    UserSettingSaveCallback(SettingUserMoocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(McTestResult result, List dataList) {
        com.zaldevo.imooc.logic.preference.PreferenceReader.saveAvatarUrl(activity.userImageUrl, activity.appContext);
    }
}
