package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

/**
 * Details of a course (CourseInfo).
 */
public interface DataPresenter {
    void loadCourseDetail(String token, String courseId, DataCallback callback, Context context);
}
