/*
 * Keeps the settings fragment in step with app broadcasts by dispatching on the intent action. Two
 * actions hand off to the fragment's refreshUserInfo and resetUserInfo. An avatar-change action
 * reloads avatarImage, and a cache-change action shows or hides the cache entry. Any other action
 * is ignored.
 */
package com.jalnorio.imooc.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import cn.com.jalnorio.henanmuq.R;

class SettingStateReceiver extends BroadcastReceiver {
    final SettingFragment owner;

    SettingStateReceiver(SettingFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(com.zaldevo.imooc.logic.config.AppConstants.ACTION_REFRESH_USER_INFO)) {
            owner.refreshUserInfo();
        } else if (intent.getAction().equals(com.zaldevo.imooc.logic.config.AppConstants.ACTION_RESET_USER_INFO)) {
            owner.resetUserInfo();
        } else if (intent.getAction().equals(com.zaldevo.imooc.logic.config.AppConstants.ACTION_USER_IMAGE_CHANGED)) {
            // Prefer the locally stored image, fall back to the remote URL
            String userImagePath = com.zaldevo.imooc.logic.preference.PreferenceReader.getAvatarPath(context);
            if (userImagePath != null) {
                // decodeFile returns null when the file cannot be decoded; setImageBitmap then
                // receives null and the image is cleared.
                Bitmap bitmap = BitmapFactory.decodeFile(userImagePath);
                owner.avatarImage.setImageBitmap(bitmap);
            } else {
                String userImageUrl = com.zaldevo.imooc.logic.preference.PreferenceReader.getAvatarUrl(context);
                owner.avatarImage.setImageUrl(userImageUrl);
            }
        } else if (intent.getAction().equals(com.zaldevo.imooc.logic.config.AppConstants.ACTION_CACHE_CHANGED)) {
            // Both views move together: cacheEntryView and the line4 divider are visible while
            // cache remains and gone when it is empty. line4 is looked up through the activity on
            // every broadcast.
            boolean isEmpty = com.zaldevo.imooc.logic.utils.FileSizeUtils.isCacheEmpty(owner.getActivity());
            if (!isEmpty) {
                owner.cacheEntryView.setVisibility(View.VISIBLE);
                owner.getActivity().findViewById(R.id.line4).setVisibility(View.VISIBLE);
            } else {
                owner.cacheEntryView.setVisibility(View.GONE);
                owner.getActivity().findViewById(R.id.line4).setVisibility(View.GONE);
            }
        }
    }
}
