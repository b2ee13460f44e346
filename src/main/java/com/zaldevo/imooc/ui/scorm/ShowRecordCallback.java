/*
 * Runs when a request for a node's study time returns, updates the node locally and then reloads
 * the remote record for the course item. On success the node's parent id is set to "0" and, if the
 * result list is non-empty, its total study time is taken from the first ResultItem; on any other
 * code the node is refreshed unchanged. Both paths pass the node to RecordManager.refreshRecord,
 * and every call then ends in ScoRecordHelper.loadRemoteRecord for the stored course item.
 */
package com.zaldevo.imooc.ui.scorm;

import android.app.Activity;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.CourseItem;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.ResultItem;
import com.zaldevo.imooc.ui.showmooc.RecordManager;

import java.util.List;

/**
 * 保存学习时间后重新加载学习记录
 */
final class ShowRecordCallback implements DataCallback {
    final CourseNode scoItem;
    final Activity activity;
    final CourseItem model;
    final boolean finish;

    ShowRecordCallback(CourseNode courseNode, Activity activity, CourseItem courseModel, boolean z) {
        this.scoItem = courseNode;
        this.activity = activity;
        this.model = courseModel;
        this.finish = z;
    }

    @Override
    public final void onResult(final McTestResult mcTestResult, List list) {
        if (mcTestResult.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
            this.scoItem.setParentId("0");
            if (list != null && list.size() > 0) {
                this.scoItem.setTotalStudyTime(((ResultItem) list.get(0)).getTotalStudyTime());
            }
            RecordManager.refreshRecord(this.scoItem, true, this.activity);
        } else {
            RecordManager.refreshRecord(this.scoItem, true, this.activity);
        }
        ScoRecordHelper.loadRemoteRecord(this.model, true, this.activity, this.finish, false);
    }
}
