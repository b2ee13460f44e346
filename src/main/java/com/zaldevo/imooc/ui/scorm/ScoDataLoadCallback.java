/*
 * Handles the server's JSON reply holding one section's study record tree. On success it parses
 * the "data" string into a CourseNode tree and, when the root has children, starts a background
 * ScoLoadTask to store the tree and opens the record screen through ScoRecordHelper. Each of the
 * three handled result codes ends by dismissing ScoRecordHelper's shared loading dialog, and every
 * failure also shows a toast.
 */
package com.zaldevo.imooc.ui.scorm;

import android.app.Activity;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.JsonCallback;
import com.zaldevo.imooc.logic.coursedata.ScormParseTask;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.uikit.toast.ToastUtil;

import org.json.JSONObject;

/**
 * 获取当前节的学习记录json
 */
final class ScoDataLoadCallback implements JsonCallback {
    /**
     * Passed through to ScoLoadTask: true stores the tree through flattenAndSave, false through
     * saveRecord.
     */
    final boolean reload;
    final Activity activity;
    final CourseSection section;
    final boolean finish;

    ScoDataLoadCallback(boolean reload, Activity activity, CourseSection section, boolean finish) {
        this.reload = reload;
        this.activity = activity;
        this.section = section;
        this.finish = finish;
    }

    @Override
    public final void onResult(McTestResult mcTestResult, JSONObject jSONObject) {
        if (mcTestResult.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
            try {
                String string = jSONObject.getString("data");
                CourseNode courseNode = (CourseNode) new CourseNode().convert(string);
                // A root without children skips both the store and the screen, but the dialog is
                // still dismissed.
                if (courseNode.getChildren().size() > 0) {
                    Logger.debug("syncSco", "loadRequestData scos size:" + courseNode.getChildren().size());
                    new ScormParseTask(new ScoLoadTask(this, courseNode)).execute(new Integer[]{Integer.valueOf(1)});
                    ScoRecordHelper.startRecordActivity(courseNode, null, this.section, this.activity, this.finish, true);
                }
                ScoRecordHelper.loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(this.activity, "数据加载失败");
                ScoRecordHelper.loadingDialog.dismiss();
            }
        } else if (mcTestResult.getCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
            ToastUtil.show(this.activity, "网络连接失败");
            ScoRecordHelper.loadingDialog.dismiss();
        } else if (mcTestResult.getCode() == ResultCode.MC_RESULT_CODE_FAILURE) {
            ToastUtil.show(this.activity, "网络连接失败");
            ScoRecordHelper.loadingDialog.dismiss();
        }
    }
}
