package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

import com.zaldevo.base.define.CourseType;
import com.zaldevo.imooc.logic.model.CourseSection;

/**
 * Chapters of a course and the play nodes (CategoryNode) of a SCORM courseware section.
 */
public interface DataLoader {

    /**
     * Chapter items.
     */
    void loadChapterList(String courseId, String accountId, DataCallback callback, Context context);

    /**
     * Nodes of a downloaded section, pointing at the downloaded files.
     */
    void loadLocalData(String courseId, String sectionId, CourseType courseType, DataCallback callback, Context context);

    /**
     * Nodes read from the section's package on the server.
     */
    void loadRemoteData(CourseSection section, DataCallback callback, Context context);
}
