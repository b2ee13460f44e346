package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

/**
 * Course details, choosing a course (FocusResponse) and the content of a section
 * (ResourceSection).
 */
public interface CourseService extends DataPresenter {

    void chooseCourse(String courseId, DataCallback callback, Context context);

    void loadSection(String sectionId, DataCallback callback, Context context);
}
