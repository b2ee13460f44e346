/*
 * Handles the response to an answer submission. It always hides the submitting dialog first. It
 * stops with a toast on network failure or on a non-null empty list. Otherwise it stops any
 * countdown, stores the returned list on the activity and opens the result screen with the test
 * model and the response's additional data. A null list passes the empty check and is stored as it
 * is.
 */
package com.zaldevo.imooc.ui.selftesting;

import android.content.Intent;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.MCTestAdditionalData;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.uikit.toast.ToastUtil;

import java.util.List;

class SubmitCallback implements DataCallback {
    private final MCTestDoActivity activity;
    private final String courseId;

    SubmitCallback(MCTestDoActivity activity, String courseId) {
        this.activity = activity;
        this.courseId = courseId;
    }

    @Override
    public void onResult(McTestResult result, List returnData) {
        activity.dismissSubmittingDialog();
        if(result.getResultCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
            ToastUtil.showToast(activity, "网络连接失败！");
            return;
        }

        if(returnData != null && returnData.size() == 0) {
            ToastUtil.showToast(activity, "获取数据失败！");
            return;
        }

        // Only a test with a positive time limit has its countdown cancelled here.
        if(activity.testModel.getTimeLimit() > 0L) {
            activity.countDownTimer.cancel();
        }

        activity.testModel.setCourse(courseId);
        activity.results = returnData;
        Intent intent = new Intent(activity, MCTestResultActivity.class);
        intent.putExtra("MCTestModel", activity.testModel);
        // The cast throws ClassCastException if the additional data is of any other type.
        intent.putExtra("MCAdditionalData", (MCTestAdditionalData)result.getAdditionalData());
        activity.startActivityForResult(intent, 0);
    }
}
