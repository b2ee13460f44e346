/*
 * Course list screen that differs from CourseListFragment only in its adapter: a CourseListAdapter
 * tied to this fragment, inflating allcourse_item_layout for each row.
 */
package com.jalnorio.imooc.ui.allcourse;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.imooc.ui.mymooc.CourseListFragment;

public class AllCourseFragment extends CourseListFragment {

    @Override
    public void initAdapter() {
        this.adapter = new CourseListAdapter(this, this.getActivityContext(), R.layout.allcourse_item_layout);
    }

}
