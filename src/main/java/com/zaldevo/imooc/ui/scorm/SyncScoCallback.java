/*
 * Handles the server reply for one batch of uploaded scos. It maps each returned sco id to its
 * total study time, builds a fresh node for each sco in the batch with parent id "0" and that time
 * when present, and saves them through flattenAndSave under a synthetic root. Batches share
 * ScoRecordHelper's counters: requestSequence is raised once per saved batch, and a lastRequestId
 * of -1 sends error code 1 directly to the callback, while any other value defers to notifyResult
 * with this batch's count.
 */
package com.zaldevo.imooc.ui.scorm;

import android.content.Context;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同步学习时间的回调, 将服务器返回的总学习时间存入本地
 */
final class SyncScoCallback implements DataCallback {
    final List scos;
    final Context context;
    final DataCallback callback;
    /**
     * Handed unchanged to notifyResult.
     */
    final int count;

    SyncScoCallback(List list, Context context, DataCallback dataCallback, int count2) {
        this.scos = list;
        this.context = context;
        this.callback = dataCallback;
        this.count = count2;
    }

    @Override
    public final void onResult(McTestResult mcTestResult, List list) {
        if (mcTestResult.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
            try {
                JSONObject jSONObject = new JSONObject(mcTestResult.getData());
                JSONObject jSONObject2 = new JSONObject(jSONObject.getString("data"));
                JSONArray jSONArray = new JSONArray(jSONObject2.getString("sco"));
                Map hashMap = new HashMap();
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jSONObject3 = new JSONObject(jSONArray.get(i).toString());
                    hashMap.put(jSONObject3.getString("id"), jSONObject3.getString("total_study_time"));
                }
                // A null or empty list skips the save and makes no callback, neither directly nor
                // through notifyResult.
                if (list != null && list.size() > 0) {
                    List arrayList = new ArrayList();
                    // Nodes come from this.scos, the batch that was sent, not from the reply; a
                    // sco absent from the reply gets no total study time but still gets parent id
                    // "0".
                    int size = this.scos.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        CourseNode courseNode = new CourseNode();
                        courseNode.setId(((CourseNode) this.scos.get(i2)).getId());
                        courseNode.setParentId("0");
                        String str = (String) hashMap.get(courseNode.getId());
                        if (str != null) {
                            courseNode.setTotalStudyTime(str);
                        }
                        Logger.debug("syncSco", "updatesco study_time=0, scoid:" + ((CourseNode) this.scos.get(i2)).getId());
                        arrayList.add(courseNode);
                    }
                    CourseNode courseNode2 = new CourseNode();
                    courseNode2.setChildren(arrayList);
                    ScoRecordHelper.flattenAndSave(courseNode2, null, this.context);
                    // Raised only after flattenAndSave returns without throwing; a throw skips the
                    // increment and goes to notifyResult instead.
                    ScoRecordHelper.requestSequence++;
                    if (ScoRecordHelper.lastRequestId == -1) {
                        McTestResult mcTestResult2 = new McTestResult();
                        mcTestResult2.setErrorCode(1);
                        if (this.callback != null) {
                            this.callback.onResult(mcTestResult2, null);
                        }
                    } else {
                        ScoRecordHelper.notifyResult(this.count, this.callback);
                    }
                }
            } catch (Exception e) {
                // Parse or save failures and non-success codes all still go through notifyResult
                // with this batch's count.
                e.printStackTrace();
                ScoRecordHelper.notifyResult(this.count, this.callback);
            }
        } else {
            ScoRecordHelper.notifyResult(this.count, this.callback);
        }
    }
}
