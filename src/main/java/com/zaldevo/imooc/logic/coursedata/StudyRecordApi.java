package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

public interface StudyRecordApi {

	/**
	 * 上传进度
	 */
	void uploadProgress(String ItemId, int recordStartTime, int recordLifeTime,
			int currentProgress, DataCallback callback, Context context);

	/**
	 * mediaType is passed as a String here, while LearningRecordApi uses an int.
	 */
	void queryRecord(String ItemId, String mediaType, DataCallback callback,
			Context context);

}
