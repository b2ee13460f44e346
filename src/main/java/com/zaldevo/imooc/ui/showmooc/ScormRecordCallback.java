/*
 * Handles the JSON reply to a SCORM record request for MCScormScoRecordActivity. The refresh
 * indicator is stopped first. On success, the "data" string is converted into a CourseNode tree
 * and, if the tree has children, handed to a ScormParseTask wrapped around a ScoRecordLoadTask for
 * this callback. A network failure and a request failure each show their own toast, and other
 * codes do nothing.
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

    class ScormRecordCallback implements JsonCallback {
      final MCScormScoRecordActivity activity;
      final CourseSection section;

      ScormRecordCallback(final MCScormScoRecordActivity activity, final CourseSection section) {
        this.activity = activity;
        this.section = section;
      }

      @Override
      public void onResult(McTestResult result, JSONObject data) {
        // Stopped before the code is checked, so every outcome ends the refresh.
        activity.listView.onHeaderRefreshComplete();
        if (result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
          try {
            final String json = data.getString("data");
            // 处理成树结构，加载到列表中
            final CourseNode node = (CourseNode) new CourseNode().convert(json);
            // An empty or childless tree starts no task, leaving the list as it was.
            if (node != null && node.getChildren() != null && node.getChildren().size() > 0) {
              final ScormParseTask parseTask = new ScormParseTask(new ScoRecordLoadTask(this, node));
              parseTask.execute(new Integer[]{Integer.valueOf(3)});
            }
          } catch (Exception e) {
            // A missing "data" key or a conversion error is only printed; no toast is shown.
            e.printStackTrace();
          }
        } else if (result.getCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
          ToastUtil.showToast(activity, "网络连接失败");
        } else if (result.getCode() == ResultCode.MC_RESULT_CODE_FAILURE) {
          ToastUtil.showToast(activity, "请求数据失败");
        }
      }
    }
