/*
 * Handles the server reply that launches a SCORM section from ShowMoocActivity. On success the
 * "data" field is converted into a CourseNode tree. A tree with children is reconciled with the
 * local SCO records and opened in one of two SCORM screens together with the section and course.
 * Success, failure, network failure and a parsing exception each end by dismissing the activity's
 * progress dialog, and every case except a successful launch shows a toast.
 */
package com.zaldevo.imooc.ui.showmooc;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.JsonCallback;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.ui.scorm.MCScormSFPScreenActivity;
import com.zaldevo.imooc.ui.scorm.MCScormScreenNoThumbActivity;
import com.zaldevo.imooc.ui.scorm.ScoRecordHelper;
import com.zaldevo.uikit.toast.ToastUtil;

import java.util.List;

import org.json.JSONObject;

class ScormLaunchCallback implements JsonCallback
{
    final ShowMoocActivity activity;
    final CourseSection    section;
    final String           type;
    final CourseModel      course;

    ScormLaunchCallback(ShowMoocActivity activity, CourseSection section, String type,
            CourseModel course)
    {
        this.activity = activity;
        this.section = section;
        this.type = type;
        this.course = course;
    }

    @Override
    public void onResult(McTestResult mcTestResult, JSONObject jsonObject)
    {
        if (mcTestResult.getResultCode() == ResultCode.MC_RESULT_CODE_SUCCESS)
        {
            try
            {
                String info = jsonObject.getString("data");
                CourseNode bundleMode = (CourseNode) new CourseNode().convert(info);
                // A tree without children is treated as a failed fetch of the study record: a
                // toast is shown and no screen opens.
                if (bundleMode.getChildren().size() > 0)
                {
                    String sb = "  and fk_parent_id="
                                + DatabaseUtils.sqlEscapeString(String.valueOf(section.getId()))
                                + " ";
                    List records = ScoRecordHelper.recordDao.queryScos(this.activity, sb);
                    // If rows already exist for the section, the local records are only filled in
                    // where missing; with none, the whole tree is saved as new records. Both paths
                    // finish before the screen is started.
                    if ((records != null) && (records.size() != 0))
                        ScoRecordHelper.loadRecordIfMissing(bundleMode, null,
                        this.activity);
                    else
                        ScoRecordHelper.saveRecord(this.activity, bundleMode);

                    Intent intent = null;
                    // Only "0" selects the SFP screen; any other type, including null, opens the
                    // screen without thumbnails.
                    if ("0".equals(type))
                        intent = new Intent(this.activity, MCScormSFPScreenActivity.class);
                    else
                        intent = new Intent(this.activity, MCScormScreenNoThumbActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundleMode", bundleMode);
                    bundle.putSerializable("section", section);
                    bundle.putSerializable("course", course);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.progressDialog.dismiss();
                }
                else
                {
                    ToastUtil.show(this.activity, "获取学习记录失败，请稍候再试。");
                    activity.progressDialog.dismiss();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                ToastUtil.show(activity.getApplicationContext(), "获取学习记录出错了");
                activity.progressDialog.dismiss();
            }
        }
        else if (mcTestResult.getResultCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE)
        {
            ToastUtil.show(activity.getApplicationContext(), "网络连接失败");
            activity.progressDialog.dismiss();
        }
        else if (mcTestResult.getResultCode() == ResultCode.MC_RESULT_CODE_FAILURE)
        {
            ToastUtil.show(activity.getApplicationContext(), "请求数据失败");
            activity.progressDialog.dismiss();
        }
    }
}
