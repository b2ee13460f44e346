/*
 * Handles broadcasts for the settings fragment, keyed on the raw action string. Action "1"
 * disables syncButton and "2" enables it. The avatar-change action reloads avatarImage, preferring
 * the stored file path over the remote URL. Other actions are ignored.
 */
package com.jalnorio.imooc.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class SettingToggleReceiver extends BroadcastReceiver {
    final SettingFragment owner;

    SettingToggleReceiver(SettingFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getAction();
        if (state.equals("1")) {
            owner.syncButton.setEnabled(false);
        } else if (state.equals("2")) {
            owner.syncButton.setEnabled(true);
        } else if (state.equals(com.zaldevo.imooc.logic.config.AppConstants.ACTION_USER_IMAGE_CHANGED)) {
            String userImagePath = com.zaldevo.imooc.logic.preference.PreferenceReader.getAvatarPath(context);
            // The URL is used only when no path is stored, for example after UserInfoCallback sets
            // the path to null.
            if (userImagePath != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(userImagePath);
                owner.avatarImage.setImageBitmap(bitmap);
            } else {
                String userImageUrl = com.zaldevo.imooc.logic.preference.PreferenceReader.getAvatarUrl(context);
                owner.avatarImage.setImageUrl(userImageUrl);
            }
        }
    }
}
