/*
 * CourseTypeItemClickListener calls this with a category id and the tapped CourseTypeModel.
 */
package com.zaldevo.imooc.ui.view;

import com.zaldevo.imooc.logic.model.CourseTypeModel;

public interface OnCourseSelectedListener {
  void onCourseSelected(String categoryId, CourseTypeModel courseType);
}
