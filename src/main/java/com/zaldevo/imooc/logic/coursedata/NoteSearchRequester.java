package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

/**
 * Courses whose name contains text, each with the number of the user's notes (CourseModel).
 */
public interface NoteSearchRequester {
    void search(int page, int pageSize, String text, DataCallback callback, Context context);
}
