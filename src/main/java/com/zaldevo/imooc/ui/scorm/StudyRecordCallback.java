/*
 * Handles the JSON reply for a section's study record: it parses the "data" tree, picks one node
 * deep inside it, tags that node's type from the section type and saves it in the background
 * through SaveRecordTask. Unless skipDialog is set, it then opens the record screen for the whole
 * tree and dismisses the shared loading dialog. The skipDialog flag guards every dismiss, so with
 * it set this callback never touches the dialog; network and general failures still show a toast.
 */
package com.zaldevo.imooc.ui.scorm;

import android.content.Context;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.base.type.SectionType;
import com.zaldevo.imooc.logic.coursedata.JsonCallback;
import com.zaldevo.imooc.logic.coursedata.ScormParseTask;
import com.zaldevo.imooc.logic.model.CourseItem;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.uikit.toast.ToastUtil;

import org.json.JSONObject;

/**
 * 获取学习记录并启动显示界面
 */
final class StudyRecordCallback implements JsonCallback {
    final CourseSection section;
    /**
     * Read by SaveRecordTask: true updates the stored record by node id, false inserts a new
     * record.
     */
    final boolean reload;
    final Context context;
    final boolean skipDialog;
    final CourseItem model;
    final boolean finish;

    StudyRecordCallback(CourseSection section, boolean reload, Context context, boolean skipDialog, CourseItem model, boolean finish) {
        this.section = section;
        this.reload = reload;
        this.context = context;
        this.skipDialog = skipDialog;
        this.model = model;
        this.finish = finish;
    }

    @Override
    public final void onResult(McTestResult mcTestResult, JSONObject jSONObject) {
        if (mcTestResult.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
            try {
                String string = jSONObject.getString("data");
                CourseNode courseNode = (CourseNode) new CourseNode().convert(string);
                // An empty tree only dismisses the dialog.
                if (courseNode.getChildren().size() > 0) {
                    Logger.debug("showStudyRecord", "loadRequestData scos size:" + courseNode.getChildren().size());
                    // Takes the first node three levels down. An empty level throws, and the catch
                    // below prints it and dismisses the dialog.
                    CourseNode node = (CourseNode) ((CourseNode) ((CourseNode) courseNode.getChildren().get(0))
                            .getChildren().get(0))
                            .getChildren().get(0);
                    // Section types other than video and courseware leave the node's type as
                    // parsed.
                    if (section.getType() == SectionType.MC_VIDEO_TYPE) {
                        node.setType("video");
                    } else if (section.getType() == SectionType.MC_COURSEWARE_TYPE) {
                        node.setType("sfp");
                    }
                    // Only the chosen node is saved, while the record screen below receives the
                    // whole tree.
                    new ScormParseTask(new SaveRecordTask(this, node)).execute(new Integer[]{Integer.valueOf(1)});
                    if (!this.skipDialog) {
                        ScoRecordHelper.startRecordActivity(courseNode, this.model, this.section, this.context, this.finish, false);
                        ScoRecordHelper.loadingDialog.dismiss();
                    }
                } else if (!this.skipDialog) {
                    ScoRecordHelper.loadingDialog.dismiss();
                }
            } catch (Exception e) {
                // Covers a missing "data" key and an empty level in the index chain alike; neither
                // shows a toast.
                e.printStackTrace();
                if (!this.skipDialog) {
                    ScoRecordHelper.loadingDialog.dismiss();
                }
            }
        } else if (mcTestResult.getCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
            ToastUtil.show(this.context, "网络连接失败");
            if (!this.skipDialog) {
                ScoRecordHelper.loadingDialog.dismiss();
            }
        } else if (mcTestResult.getCode() == ResultCode.MC_RESULT_CODE_FAILURE) {
            ToastUtil.show(this.context, "网络连接失败");
            if (!this.skipDialog) {
                ScoRecordHelper.loadingDialog.dismiss();
            }
        }
    }
}
