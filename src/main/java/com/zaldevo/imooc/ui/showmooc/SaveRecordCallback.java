/*
 * Handles the server's reply to saving a study record, then writes the node to the local store
 * through RecordManager.saveRecord on both success and failure. The flag passed to saveRecord is
 * true only when the node has no children.
 */
package com.zaldevo.imooc.ui.showmooc;

import android.content.Context;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.ResultItem;

import java.util.List;

final class SaveRecordCallback implements DataCallback{
    final CourseNode node;
    final List children;
    final Context context;

    SaveRecordCallback(CourseNode node, List children, Context context1) {
      this.node = node;
      this.children = children;
      context = context1;
    }

    @Override
    public void onResult(McTestResult result, List data) {
      if (result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
        // On success, RecordManager.saved is set and parentId, which carries the pending elapsed
        // seconds, drops to "0", so those seconds are not added again on top of the server total.
        RecordManager.saved = true;
        node.setParentId("0");
        if (data != null && data.size() > 0) {
          ResultItem serverResult = (ResultItem) data.get(0);
          // Adopts the server's total study time from the first ResultItem when one is returned.
          node.setTotalStudyTime(serverResult.getTotalStudyTime());
        }
        
        if (children == null || children.size() == 0) {
          RecordManager.saveRecord(node, true, context);
        } else {
          RecordManager.saveRecord(node, false, context);
        }
      } else {
        // On failure the node keeps its parentId seconds, so the local copy still carries the
        // unsaved time.
        RecordManager.saved = false;
        if (children == null || children.size() == 0) {
          RecordManager.saveRecord(node, true, context);
        } else {
          RecordManager.saveRecord(node, false, context);
        }
      }
    }
  }
