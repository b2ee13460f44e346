package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

/**
 * 学习日志API
 * 
 */
public interface LearningRecordApi {

	/**
	 ** 上传资源时长
	 * 
	 * @param ItemId
	 *            资源Id
	 * @param mediaType
	 *            媒体类型
	 * @param lifeTime
	 *            时长
	 */
	void uploadRecord(String ItemId, int mediaType, int lifeTime,
			DataCallback callback, Context context);

	/**
	 * 
	 * @param courseId
	 *            课程Id
	 * @param itemId
	 *            资源Id
	 */
	void uploadStudyRecord(String courseId, String itemId, int totalSize,
			int currentSize, String lastRecord, DataCallback callback,
			Context context);

	/**
	 * 
	 * @param courseId
	 *            课程Id
	 * @param recordType
	 *            记录类型
	 * @param itemId
	 *            资源Id
	 */
	void queryCourseRecord(String courseId, String itemId, String recordType,
			DataCallback callback, Context context);

	/**
	 * Checks for an app upgrade. The method returns nothing; the outcome is reported only through
	 * callback.
	 */
	void checkUpgrade(String appKey, String interfaceName, String version,
			DataCallback callback, Context context);

	/**
	 * Sends user feedback. The method returns nothing; the outcome is reported only through
	 * callback.
	 */
	void sendSuggest(String userId, String content, String userPhone,
			DataCallback callback, Context context);

}
