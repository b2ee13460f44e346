package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

public interface StudyRecordApi {

	/**
	 * 检查更新: the newest version (UpgradeInfo) for this app's version; EMPTY when there is none.
	 */
	void checkUpgrade(String versionName, int versionCode, int appType,
			int platform, DataCallback callback, Context context);

	/**
	 * 发送意见反馈 with the user's contact (phone, e-mail or QQ).
	 */
	void sendSuggest(String content, String contact, DataCallback callback,
			Context context);

}
