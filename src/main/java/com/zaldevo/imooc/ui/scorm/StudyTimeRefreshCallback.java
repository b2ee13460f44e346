/*
 * Handles the reply to a study time submission: it reads the returned sco array into a map from
 * sco id to total study time, then hands that map, the original request's params and the section
 * map to UpdateScosTask in the background. The list passed in carries the request context, with a
 * RequestData at index 0 and a HashMap at index 1. A JSON parse error or any non-success code
 * dismisses the loading dialog and shows a submit failure toast.
 */
package com.zaldevo.imooc.ui.scorm;

import android.app.Activity;

import com.zaldevo.base.network.RequestData;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.coursedata.ScormParseTask;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.uikit.toast.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷新学时的回调
 */
final class StudyTimeRefreshCallback implements DataCallback {
    final Activity activity;
    final boolean refresh;

    StudyTimeRefreshCallback(Activity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public final void onResult(McTestResult mcTestResult, List list) {
        if (mcTestResult.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
            try {
                JSONObject jSONObject = new JSONObject(mcTestResult.getData());
                JSONObject jSONObject2 = new JSONObject(jSONObject.getString("data"));
                JSONArray jSONArray = new JSONArray(jSONObject2.getString("sco"));
                // Example: a sco array [{"id":"a","total_study_time":"30"}] gives {a=30}; a
                // repeated id keeps its last value.
                Map studyTimes = new HashMap();
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jSONObject3 = new JSONObject(jSONArray.get(i).toString());
                    studyTimes.put(jSONObject3.getString("id"), jSONObject3.getString("total_study_time"));
                }
                // A null or empty list means there is no request context, so the dialog is closed
                // without a local update or a toast.
                if (list == null || list.size() <= 0) {
                    ScoRecordHelper.loadingDialog.dismiss();
                    return;
                }
                RequestData requestData = (RequestData) list.get(0);
                Map sectionMap = (HashMap) list.get(1);
                Map params = requestData.params;
                new ScormParseTask(new UpdateScosTask(this, params, studyTimes, sectionMap)).execute(new Integer[]{Integer.valueOf(1)});
            } catch (JSONException e) {
                e.printStackTrace();
                ScoRecordHelper.loadingDialog.dismiss();
                ToastUtil.show(this.activity, "提交学习记录失败");
            }
        } else {
            ScoRecordHelper.loadingDialog.dismiss();
            ToastUtil.show(this.activity, "提交学习记录失败");
        }
    }
}
