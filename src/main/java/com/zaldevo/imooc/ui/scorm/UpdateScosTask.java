/*
 * Background step of the study time refresh: it reads the sco ids sent in the original request,
 * builds one node per id with parent id "0" and the total study time the server returned for it,
 * and saves them through flattenAndSave under a synthetic root. It then calls loadSyncRequest with
 * the "sectionModel" entry of sectionMap to reload that section's records, passing on the
 * callback's refresh flag.
 */
package com.zaldevo.imooc.ui.scorm;

import com.zaldevo.base.log.Logger;
import com.zaldevo.imooc.logic.coursedata.TaskCallback;
import com.zaldevo.imooc.logic.coursedata.ScormParseTask;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.uikit.toast.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在后台线程中更新本地SCO的学习时间, 然后重新加载学习记录
 */
class UpdateScosTask extends TaskCallback {
    final StudyTimeRefreshCallback outer;
    /**
     * Request params. Their "scos" value is URL-encoded JSON text whose object holds another "scos"
     * array.
     */
    final Map params;
    /**
     * Maps sco id to total study time, parsed from the server reply by StudyTimeRefreshCallback.
     */
    final Map studyTimes;
    final Map sectionMap;

    UpdateScosTask(StudyTimeRefreshCallback refreshCallback, Map params, Map studyTimes, Map sectionMap) {
        this.outer = refreshCallback;
        this.params = params;
        this.studyTimes = studyTimes;
        this.sectionMap = sectionMap;
    }

    @Override
    public String doInBackground(ScormParseTask scormParseTask) {
        try {
            List arrayList = new ArrayList();
            JSONObject jSONObject = new JSONObject(URLDecoder.decode(this.params.get("scos").toString(), "UTF-8"));
            // The inner "scos" value is read through toString and parsed again, which works
            // whether JSONObject.get returns a JSONArray or its text.
            JSONArray jSONArray = new JSONArray(jSONObject.get("scos").toString());
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject2 = (JSONObject) jSONArray.get(i);
                CourseNode courseNode = new CourseNode();
                courseNode.setId(jSONObject2.get("id").toString());
                courseNode.setParentId("0");
                // An id with no returned time keeps the node's default total study time.
                String str = (String) this.studyTimes.get(courseNode.getId());
                if (str != null) {
                    courseNode.setTotalStudyTime(str);
                }
                Logger.debug("syncSco", "updatesco study_time=0, scoid:" + jSONObject2.get("id").toString());
                arrayList.add(courseNode);
            }
            CourseNode courseNode2 = new CourseNode();
            courseNode2.setChildren(arrayList);
            ScoRecordHelper.flattenAndSave(courseNode2, null, this.outer.activity);
            // Runs only after the save; a JSON or encoding error skips both the save and the
            // reload and shows a parse error toast instead.
            ScoRecordHelper.loadSyncRequest((CourseSection) this.sectionMap.get("sectionModel"), true, this.outer.activity, this.outer.refresh);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            ToastUtil.show(this.outer.activity, "解析数据出错了");
        }
        return null;
    }
}
