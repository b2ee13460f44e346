/*
 * Holds one course-type row's child views and is stored as the row tag, so recycled rows skip
 * findViewById; of the constructor arguments, only the first is kept.
 */
package com.zaldevo.imooc.ui.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevo.base.asyncimage.MCImageView;

class CourseTypeViewHolder {
  TextView name;
  TextView count;
  MCImageView cover;
  ImageView checkMark;

  final CourseTypeView owner;

  CourseTypeViewHolder(CourseTypeView owner, CourseTypeView owner2, ViewGroup vg) {
    this.owner = owner;
  }
}
