/*
 * Handles the replies to saveScoRecord submissions; replies with other request names are only
 * logged. On success it reads data.sco from the reply and stores that sco's id with parentId reset
 * to "0" and the server's total_study_time, clearing the pending time locally. On failure it takes
 * the sent parameters back from the request and adds the unsent study_time to whatever is still
 * pending in the stored row.
 */
package com.zaldevo.imooc.ui.scorm;

import android.database.DatabaseUtils;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.base.network.RequestData;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.utils.ChineseNumberUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SyncResultListener implements DataCallback {
	final MCScormSFPScreenBaseActivity activity;

	SyncResultListener(MCScormSFPScreenBaseActivity mcscormsfpscreenbaseactivity) {
		super();
		activity = mcscormsfpscreenbaseactivity;
	}

	@Override
	public void onResult(McTestResult mctestresult, List list) {
		Logger.debug("saveScoRecord", (new StringBuilder()).append("saveSco code:")
				.append(mctestresult.getErrorCode()).toString());
		if (mctestresult.getResultCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
			if ("saveScoRecord".equals(mctestresult.getRequestName())) {
				Logger.error("saveScoRecord","saveSco result:"+mctestresult.getResult());
				JSONObject jsonObject;
				try {
					// The reply is parsed in three steps: the whole result, then its "data"
					// string, then the nested "sco" string. A missing key or bad JSON ends in the
					// catch and leaves the row unchanged.
					jsonObject = new JSONObject(mctestresult.getResult());
					jsonObject = new JSONObject(jsonObject.getString("data"));
					jsonObject = new JSONObject(jsonObject.getString("sco"));
					if(jsonObject!=null){
						CourseNode node = new CourseNode();
						node.setId(String.valueOf(jsonObject.get("id")));
						node.setParentId("0");
						String totalStudyTime = String.valueOf(jsonObject.get("total_study_time"));
						if(totalStudyTime!=null)
							node.setTotalStudyTime(totalStudyTime);
						Logger.debug("syncSco", "updatesco study_time=0, scoid:"+jsonObject.get("id"));
						ScoRecordHelper.saveRecordLocal(node, activity);
					}
					
					} catch (JSONException e) {
					e.printStackTrace();
					}
				
			}
		} else if ("saveScoRecord".equals(mctestresult.getRequestName())) {
			Logger.error("saveScoRecord","saveSco result:"+mctestresult.getResult());
			// The first list entry is taken as the failed call's RequestData; its params are the
			// map built in ScoRecordHelper.submitScoRecord.
			RequestData requestdata = (RequestData) list.get(0);
			if (requestdata != null) {
				Map<String, Object> params = requestdata.params;
				CourseNode node = new CourseNode();	
				node.setId((String) params.get("sco_id"));
				
				if (params.get("total_time") != null)
					node.setTotalTime((String) params.get("total_time"));
				
				// the failed submission is added to the study time kept locally
				String s = " and sco_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(node.getId())) + " ";
				// For example, a failed submit of 30 seconds with 12 still stored gives parentId
				// "42".
				Integer studyTime = ChineseNumberUtils.parseIntOrZero(params.get("study_time"));
				List<CourseNode> records = ScoRecordHelper.recordDao.queryScos(activity, s);
				if(records!=null&&records.size()>0){
					int n = ChineseNumberUtils.parseIntOrZero(records.get(0).getParentId());
					studyTime = studyTime+n;
				}
				node.setParentId((new StringBuilder()).append(studyTime)
						.append("").toString());
				ScoRecordHelper.recordDao.updateSco(activity, node);
				
				}
		}
	}
}
