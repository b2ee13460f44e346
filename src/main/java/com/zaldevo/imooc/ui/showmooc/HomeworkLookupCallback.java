/*
 * Handles the result of looking up one homework for a course. An empty result shows a toast saying
 * the homework does not exist; otherwise drafts are merged into the result and the first item is
 * opened.
 */
package com.zaldevo.imooc.ui.showmooc;

import android.app.Activity;

import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.model.HomeworkItem;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.ui.homework.HomeworkUtils;
import com.zaldevo.uikit.toast.ToastUtil;

import java.util.List;

final class HomeworkLookupCallback implements DataCallback {
  final CourseModel course;
  final String name;
  final Activity activity;

  HomeworkLookupCallback(CourseModel course, String name, Activity activity) {
    this.course = course;
    this.name = name;
    this.activity = activity;
  }

  @Override
  public void onResult(McTestResult result, List data) {
    // RecordManager is reset before the result is checked, so even a failed lookup clears it.
    RecordManager.reset();

    if (data == null || data.size() <= 0) {
      ToastUtil.showToast(activity, "该作业不存在");

      return;
    }

    // Drafts for this course id and name are merged into data before the first item is taken.
    HomeworkUtils.replaceWithDrafts(RecordManager.homework, course.getId(), name, data, activity);
    final HomeworkItem item = (HomeworkItem)data.get(0);
    HomeworkUtils.openHomework(item, activity);
  }
}
