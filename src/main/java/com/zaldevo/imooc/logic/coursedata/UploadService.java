package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

import java.util.List;

/**
 * Uploads attachments, then submits a text with them.
 */
public interface UploadService {

    /**
     * Uploads local files; reports one CourseListResult (url, name) per file.
     */
    void upload(List filePaths, DataCallback callback, Context context);

    /**
     * Submits a question of a course with the files uploaded before (CourseListResult items, or
     * null).
     */
    void upload(String courseId, String content, List files, DataCallback callback, Context context);
}
