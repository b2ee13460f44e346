/*
 * Handles taps on course-type rows. When the owner has a non-empty list and a selection listener,
 * it reports the owner's first category parameter with the tapped model, stores the tapped index
 * as selectedIndex, and invalidates the adapter so the check mark moves to that row.
 */
package com.zaldevo.imooc.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.zaldevo.imooc.logic.model.CourseTypeModel;

class CourseTypeItemClickListener implements AdapterView.OnItemClickListener {
  final CourseTypeView owner;

  CourseTypeItemClickListener(CourseTypeView owner) {
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView parent, View itemView, int index, long id) {
    if (owner.courseTypes != null && owner.courseTypes.size() > 0 && owner.courseTypeClickListener != null) {
      owner.courseTypeClickListener.onCourseSelected(owner.categoryParams[0], (CourseTypeModel) owner.courseTypes.get(index));
      owner.selectedIndex = index;
      if (owner.adapter != null) {
        owner.adapter.notifyDataSetInvalidated();
      }
    }
  }
}
