/*
 * Handles the reply to a record-tree request. On success it parses the reply's "data" into a
 * CourseNode tree and stores it through ScoRecordHelper.saveRecord, but only when the root has
 * children. On a network or server failure it shows a toast instead.
 */
package com.zaldevo.imooc.ui.scorm;

import android.content.Context;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.JsonCallback;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.uikit.toast.ToastUtil;

import org.json.JSONObject;

final class LoadScoCallback implements JsonCallback {
    final Context context;

    LoadScoCallback(Context context2) {
        this.context = context2;
    }

    @Override
    public void onResult(McTestResult result, JSONObject resultJson) {
        // Any other result code matches none of the three branches and does nothing.
        if (result.getResultCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
            try {
                String data = resultJson.getString("data");
                // A missing "data" key or a parse failure ends in the catch below, so nothing is
                // stored and no toast is shown.
                CourseNode retCourseNode = (CourseNode) new CourseNode().convert(data);
                if (retCourseNode.getChildren().size() > 0) {
                    ScoRecordHelper.saveRecord(context, retCourseNode);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (result.getResultCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
            ToastUtil.showToast(this.context, "网络连接失败");
        } else if (result.getResultCode() == ResultCode.MC_RESULT_CODE_FAILURE) {
            ToastUtil.showToast(this.context, "请求数据失败");
        }
    }
}
