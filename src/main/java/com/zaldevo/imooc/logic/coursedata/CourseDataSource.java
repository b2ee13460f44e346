/*
 * Declares five course queries that return nothing: courses by type, a course's download size, a
 * section's resources, a course's downloaded-section count and a course's sections, each handed a
 * DataCallback and a Context.
 */
package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

import com.zaldevo.base.define.CourseType;

public interface CourseDataSource {

    void loadAllCourses(CourseType courseType, DataCallback callback,Context context);
    void sumDownloadSize(CourseType type,String courseId,DataCallback callback,Context context);
    void loadResourcesBySection(String sectionId,DataCallback callback,Context context);
    void countDownloadedSections(CourseType type,String CourseId,DataCallback callback,Context context);
    void loadCourseSections(CourseType type,String CourseId ,DataCallback callback , Context context);

}
