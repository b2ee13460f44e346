/*
 * Saves the first returned profile's avatar URL, nickname and signature to preferences and shows
 * that avatar on the owner fragment.
 */
package com.jalnorio.imooc.ui.index;

import com.jalnorio.imooc.logic.model.ProfileResult;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.List;

class CoverUpdateCallback implements DataCallback {

	final SlidingBehindFragment owner;

	CoverUpdateCallback(SlidingBehindFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(McTestResult result, List list) {
		if (list != null && list.size() > 0) {
			ProfileResult pr = (ProfileResult) list.get(0);
			// 用户使用最新的资料
			PreferenceReader.saveAvatarUrl(pr.getAvatarUrl(), owner.appContext);
			PreferenceReader.saveNickname(pr.getNickname(), owner.appContext);
			// Clearing the stored local avatar path makes IndexActionReceiver fall back to the
			// saved URL instead of an older local file.
			PreferenceReader.saveAvatarPath(null, owner.appContext);
			PreferenceReader.saveSignature(pr.getSignature(), owner.appContext);
			// 更新头像
			owner.avatarView.setImageUrl(pr.getAvatarUrl());
		}
	}

}
