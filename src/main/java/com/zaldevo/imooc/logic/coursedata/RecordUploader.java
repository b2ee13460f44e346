package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

/**
 * 日志上传器
 * 
 */
public interface RecordUploader {

	/**
	 * 上传日志文件
	 * 
	 * @param context
	 */
	void uploadLocalRecords(Context context);
}
