/*
 * Handles the server's study-record reply for MCStudyRecordActivity. The "data" field becomes a
 * CourseNode tree. If its first item is a video, the tree goes straight to the activity handler as
 * message 2; otherwise StudyRecordLoadTask merges local SCO records into it on a background task.
 * Network and request failures show toasts, while an empty tree or a parsing exception ends
 * silently.
 */
package com.zaldevo.imooc.ui.showmooc;

import android.os.Message;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.JsonCallback;
import com.zaldevo.imooc.logic.coursedata.ScormParseTask;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.uikit.toast.ToastUtil;

import org.json.JSONObject;

class StudyRecordCallback implements JsonCallback
{
    final MCStudyRecordActivity activity;
    final CourseSection         section;

    StudyRecordCallback(MCStudyRecordActivity activity, CourseSection section)
    {
        this.activity = activity;
        this.section = section;
    }

    @Override
    public void onResult(McTestResult mcTestResult, JSONObject jsonObject)
    {
        // The pull-to-refresh header is closed first so it stops on every outcome, including the
        // silent returns below.
        this.activity.listView.onHeaderRefreshComplete();
        if (mcTestResult.getResultCode() == ResultCode.MC_RESULT_CODE_SUCCESS)
        {
            try
            {
                String info = jsonObject.getString("data");
                CourseNode node = (CourseNode) new CourseNode().convert(info);
                if ((node == null)
                        || (
                        node.getChildren() == null || node.getChildren().size() <= 0))
                    return;
                // Only the exact string "video" takes the direct path; any other value goes
                // through the background merge.
                String type = this.activity.findFirstItemId(node);
                if (type.equals("video"))
                {
                    // Video trees skip the database merge and are shown as received.
                    Message msg = this.activity.handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = node;
                    this.activity.handler.sendMessage(msg);
                }
                else
                {
                    ScormParseTask task = new ScormParseTask(new StudyRecordLoadTask(this, node));
                    task.execute(new Integer[]
                            { Integer.valueOf(3) });
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
        }
        else if (mcTestResult.getResultCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE)
        {
            ToastUtil.show(this.activity, "网络连接失败");
        }
        else if (mcTestResult.getResultCode() == ResultCode.MC_RESULT_CODE_FAILURE)
        {
            ToastUtil.show(this.activity, "请求数据失败");
        }
    }
}
