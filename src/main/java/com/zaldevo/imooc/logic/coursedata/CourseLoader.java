package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

/**
 * One page (1-based, 10 items) of all courses (CourseModel), of one category when categoryId is
 * not null.
 */
public interface CourseLoader {
    void load(int page, String categoryId, DataCallback callback, Context context);
}
