/*
 * Finds locally stored scos with study_time above zero and uploads them in the background. With a
 * scoId given, the query is narrowed to records whose cid equals it and all matches go up as one
 * batch with count -1. Without one, matches are grouped by cid and each group is uploaded as its
 * own batch, after ScoRecordHelper's shared counters are reset.
 */
package com.zaldevo.imooc.ui.scorm;

import android.content.Context;
import android.database.DatabaseUtils;

import com.zaldevo.imooc.logic.coursedata.TaskCallback;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.coursedata.ScormParseTask;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 查询数据库中有学习记录的SCO, 按课程分批同步
 */
final class SyncStudyTimeTask extends TaskCallback {
    final String scoId;
    final Context context;
    final DataCallback callback;

    SyncStudyTimeTask(String scoId, Context context, DataCallback dataCallback) {
        this.scoId = scoId;
        this.context = context;
        this.callback = dataCallback;
    }

    @Override
    public final String doInBackground(ScormParseTask scormParseTask) {
        String queryParam;
        boolean z = false;

        if (scoId != null) {
            // DatabaseUtils.sqlEscapeString wraps the value in single quotes and doubles any
            // embedded single quote before it joins the SQL text.
            queryParam = " and study_time>0    and cid=" + DatabaseUtils.sqlEscapeString(scoId) + " ";
            z = true;
        } else {
            queryParam = " and study_time>0  ";
        }
        List queryRecords = ScoRecordHelper.recordDao.queryScos(this.context, queryParam);
        if (queryRecords != null && queryRecords.size() > 0) {
            if (z) {
                ScoRecordHelper.uploadScosBatch(queryRecords, this.context, -1, this.callback);
            } else {
                // A TreeMap keeps cids sorted, so batches go out by ascending cid. Example:
                // records with cids b, a, b give two batches, a with one node, then b with two.
                Map treeMap = new TreeMap();
                int size = queryRecords.size();
                for (int i = 0; i < size; i++) {
                    List list = (List) treeMap.get(((CourseNode) queryRecords.get(i)).getCid());
                    if (list == null) {
                        list = new ArrayList();
                    }

                    list.add(queryRecords.get(i));
                    treeMap.put(((CourseNode) queryRecords.get(i)).getCid(), list);
                }
                // lastRequestId is raised before each upload, so it reads k at the k-th batch and
                // equals the number of cids afterwards, while every batch gets that total as its
                // count.
                ScoRecordHelper.lastRequestId = 0;
                ScoRecordHelper.requestSequence = 0;
                for(Object key : treeMap.keySet()){
                    ScoRecordHelper.lastRequestId++;
                    ScoRecordHelper.uploadScosBatch((List) treeMap.get(key), this.context, treeMap.keySet().size(), this.callback);
                }
            }
        } else if (!z && this.callback != null) {
            McTestResult mcTestResult = new McTestResult();
            mcTestResult.setErrorCode(-1);
            this.callback.onResult(mcTestResult, null);
        }
        return null;
    }
}
