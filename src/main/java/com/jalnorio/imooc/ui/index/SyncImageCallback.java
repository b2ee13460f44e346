package com.jalnorio.imooc.ui.index;

import android.content.Intent;

import com.jalnorio.imooc.logic.model.ProfileResult;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.List;

/**
 * Stores a freshly fetched profile in preferences, shows its avatar URL on the owner fragment and
 * broadcasts a profile-image update so IndexActionReceiver redraws nickname and avatar.
 */
class SyncImageCallback implements DataCallback {

	final SlidingBehindFragment owner;

	SyncImageCallback(SlidingBehindFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(McTestResult result, List list) {
		if (list != null && list.size() > 0) {
			ProfileResult pr = (ProfileResult) list.get(0);
			// Nothing is saved when the profile or its avatar URL is missing, so an incomplete
			// reply keeps the previously stored profile.
			if (pr != null && pr.getAvatarUrl() != null) {
				PreferenceReader.saveAvatarUrl(pr.getAvatarUrl(), owner.appContext);
				PreferenceReader.saveNickname(pr.getNickname(), owner.appContext);
				PreferenceReader.saveSignature(pr.getSignature(), owner.appContext);
				// Clearing the local path makes the receiver of the broadcast below show the new
				// URL rather than an older avatar file.
				PreferenceReader.saveAvatarPath(null, owner.appContext);
				owner.avatarView.setImageUrl(PreferenceReader.getAvatarUrl(owner.appContext));
				Intent updateProfileIntent = new Intent();
				updateProfileIntent.setAction(AppConstants.MC_ACTION_PROFILE_IMAGE_UPDATE);
				owner.appContext.sendBroadcast(updateProfileIntent);
			}
		}
	}

}
