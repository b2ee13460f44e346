/*
 * Handles the server's video-record reply for MCVideoRecordActivity. A successful reply's "data"
 * field becomes a CourseNode tree, and a tree with children is handed to VideoRecordLoadTask on a
 * background ScormParseTask. Unlike the study-record path, there is no direct route that skips the
 * database. Network and request failures show toasts.
 */
package com.zaldevo.imooc.ui.showmooc;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.JsonCallback;
import com.zaldevo.imooc.logic.coursedata.ScormParseTask;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.uikit.toast.ToastUtil;

import org.json.JSONObject;

class VideoRecordCallback implements JsonCallback
{
    final MCVideoRecordActivity activity;
    final CourseSection         section;

    VideoRecordCallback(MCVideoRecordActivity activity, CourseSection section)
    {
        this.activity = activity;
        this.section = section;
    }

    @Override
    public void onResult(McTestResult mcTestResult, JSONObject jsonObject)
    {
        // The refresh header is closed before anything else, so it also stops on the silent
        // returns below.
        this.activity.recordListView.onHeaderRefreshComplete();
        if (mcTestResult.getResultCode() == ResultCode.MC_RESULT_CODE_SUCCESS)
        {
            try
            {
                String info = jsonObject.getString("data");
                CourseNode node = (CourseNode) new CourseNode().convert(info);
                // A null tree, null children or no children ends the call with no message to the
                // user.
                if ((node == null)
                        || (node.getChildren() == null ||
                        node.getChildren().size() <= 0))
                    return;
                ScormParseTask task = new ScormParseTask(
                        new VideoRecordLoadTask(this, node));
                task.execute(new Integer[]{Integer.valueOf(3)});
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
        }
        else if (mcTestResult.getResultCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE)
            ToastUtil.show(this.activity, "网络连接失败");
        else if (mcTestResult.getResultCode() == ResultCode.MC_RESULT_CODE_FAILURE)
            ToastUtil.show(this.activity, "请求数据失败");
    }
}
