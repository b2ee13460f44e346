/*
 * Handles the server reply for a SCORM section that has no local record, then opens the SCORM
 * player for the downloaded section. On success the "data" string is converted into a CourseNode.
 * Only a node with children is saved through ScoRecordHelper and passed as bundleMode, with the
 * same extras DownloadSectionsActivity uses for a local record.
 */
package com.zaldevo.imooc.ui.download;

import android.content.Intent;
import android.os.Bundle;

import com.zaldevo.base.download.DownloadTask;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.JsonCallback;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.ui.scorm.MCScormSFPScreenActivity;
import com.zaldevo.imooc.ui.scorm.ScoRecordHelper;
import com.zaldevo.uikit.toast.ToastUtil;

import org.json.JSONObject;

class ScormItemCallback implements JsonCallback
{
    final DownloadTask item;
    final DownloadSectionsActivity activity;

    ScormItemCallback(DownloadSectionsActivity activity, DownloadTask task)
    {
        this.activity = activity;
        this.item = task;
    }


    @Override
    public void onResult(McTestResult result, JSONObject json) {
        if (result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS){
            try {
                JSONObject obj = json;
                String data = obj.getString("data");
                CourseNode cn = new CourseNode();
                cn = (CourseNode) cn.convert(data);
                // A node with no children opens nothing; conversion errors are printed and
                // otherwise ignored.
                if (cn.getChildren().size() > 0) {
                    ScoRecordHelper.saveRecord(activity, cn);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundleMode", cn);
                    bundle.putString("courseId", item.getCourseId());
                    bundle.putBoolean("isLocal", true);
                    bundle.putSerializable("sectionId", item.getSectionId());
                    Intent intent = new Intent(activity, MCScormSFPScreenActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else if(result.getCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
            ToastUtil.show(activity, "网络连接失败");
        } else if(result.getCode() == ResultCode.MC_RESULT_CODE_FAILURE) {
            ToastUtil.show(activity, "数据请求失败");

        }
    }
}
