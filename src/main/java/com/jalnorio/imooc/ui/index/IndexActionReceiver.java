/*
 * Reacts to app broadcasts for the owner fragment: a user-info update reloads the profile, logout
 * clears it and refreshes the badge, a profile-image update redraws nickname and avatar from
 * preferences, and new or changed messages refresh the badge.
 */
package com.jalnorio.imooc.ui.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.preference.PreferenceReader;

class IndexActionReceiver extends BroadcastReceiver {

	final SlidingBehindFragment owner;

	IndexActionReceiver(SlidingBehindFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(AppConstants.MC_ACTION_USER_INFO_UPDATE)) {
			owner.loadUserProfile();
		} else if (intent.getAction().equals(AppConstants.MC_ACTION_LOGOUT)) {
			owner.clearUserProfile();
			owner.updateNewBadge();
		} else if (intent.getAction().equals(AppConstants.MC_ACTION_PROFILE_IMAGE_UPDATE)) {
			owner.nicknameView.setText(PreferenceReader.read(AppConstants.KEY_NICKNAME, context).toString());
			// 显示新头像
			String file = PreferenceReader.getAvatarPath(context);
			// A saved local avatar file wins over the URL; SyncImageCallback and
			// CoverUpdateCallback clear this path, so after either of them the URL branch runs.
			if (file != null) {
				Bitmap bm = BitmapFactory.decodeFile(file);
				owner.avatarView.setImageBitmap(bm);
			} else {
				String url = PreferenceReader.getAvatarUrl(context);
				owner.avatarView.setImageUrl(url);
			}

		} else if (intent.getAction().equals(AppConstants.MC_ACTION_NEW_MESSAGE)
				|| intent.getAction().equals(AppConstants.MC_ACTION_MESSAGE_CHANGED)) {
			owner.updateNewBadge();
		}
	}

}
