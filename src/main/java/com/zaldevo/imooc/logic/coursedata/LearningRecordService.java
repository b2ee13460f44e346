/*
 * Builds learning-record requests and sends them through NetworkUtils, each with params from
 * buildParams and a callback object that routes the reply back to this service. uploadLocalRecords
 * posts the records stored in the local mooc.txt log, and UploadCallback removes that file after a
 * successful reply. reportRecord posts one node's study time to a URL chosen by the node type, and
 * queryItemRecord asks for a course record.
 */
package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.base.network.RequestData;
import com.zaldevo.base.utils.FileUtils;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.utils.AppPreferences;

/**
 * 学习日志上传
 * 
 */
public class LearningRecordService extends BaseService implements
		RecordUploader {

	@Override
	public void uploadLocalRecords(final Context context) {
		RequestData requestData = new RequestData();
		HashMap<String, String> params = new HashMap<String, String>();
		requestData.url = "http://logs.example/2.was";
		// Start time for the parse-duration debug log below; it measures only reading and
		// splitting the file, not the network request.
		long t = System.currentTimeMillis();
		// Without a readable file there is nothing to send.
		try {
			FileInputStream in1 = context.openFileInput("mooc.txt"); // 日志
			String dlog = FileUtils.readStream(in1);
			// Records are separated by "@@"; for "head@@a@@b" the array is ["head","a","b"] and
			// the loop below adds "a" and "b" as two parts, each under the key "info".
			String[] recordArr = dlog.split("@@");
			requestData.fileParts = new ArrayList<NameValuePair>();
			requestData.params = buildParams(params, context);
			// 第一段不是日志记录，从第二段开始上传
			for (int i = 0; i < recordArr.length; i++) {
				try {
					if (recordArr.length < 1) {
						break;
					}
					if (i != 0) {
						NameValuePair keyValue = new BasicNameValuePair(
								"info", recordArr[i]);
						requestData.fileParts.add(keyValue);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Logger.debug("MCLearningRecordService", "msg：" + e.getMessage());
			// Returning here sends no request and leaves the log file in place, for example when
			// openFileInput throws because mooc.txt does not exist.
			return;
		}
		Logger.debug("MCLearningRecordService", "解析日志耗时："+(System.currentTimeMillis() - t));
		// The callback keeps the context so it can find and delete the same file after a
		// successful upload.
		requestData.options = new UploadCallback(this, context);
		NetworkUtils.request(requestData, context);
	}

	public void reportRecord(CourseNode cws, DataCallback callback,
			Context context) {
		long scormTime = 0;
		try {
			scormTime = Long.valueOf(cws.getParentId()).longValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// scormTime comes from the node's parent id. An unparsable id leaves it at 0, so nothing
		// is sent and the DataCallback is never called. An id of "300" is sent, and "601" is not.
		if (scormTime != 0
				&& scormTime <= 600L) {
			RequestData requestData = new RequestData();
			Map<String, String> params = new HashMap<String, String>();
			if ("sfp".equals(cws.getType())) {
				requestData.url = AppPreferences.getInstance().sfpRecordUrl;
				params.put("entity.courseId", cws.getCid());
				params.put("entity.scormTime", cws.getParentId());
				params.put("entity.totalTime", cws.getTotalTime());
				params.put("entity.itemId", cws.getId());
				params.put("entity.percent", "0.8 ");
			} else {
				requestData.url = AppPreferences.getInstance().studyRecordUrl;
				params.put("entity.itemId", cws.getId());
				params.put("entity.courseId", cws.getCid());
				params.put("entity.studyTime", cws.getParentId());
				params.put("entity.resourceTotalTime", cws.getTotalTime());
			}
			requestData.params = buildParams(params, context);
			requestData.options = new SfpRecordCallback(this, callback);
			NetworkUtils.request(requestData, context);
		}
	}

	public void queryItemRecord(String courseId, String itemId,
			DataCallback callback, Context context) {
		RequestData requestData = new RequestData();
		requestData.url = AppPreferences.getInstance().courseRecordUrl;

		Map<String, String> params = new HashMap<String, String>();
		params.put("recordType", "0");
		params.put("courseId", courseId);
		params.put("itemId", itemId);
		requestData.params = buildParams(params, context);
		requestData.options = new CourseRecordCallback(this, callback);
		NetworkUtils.request(requestData, context);
	}

}
