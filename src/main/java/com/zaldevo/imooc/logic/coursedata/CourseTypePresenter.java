package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

/**
 * Course categories, from url or, when url is no http address, from the site's category list.
 */
public interface CourseTypePresenter {
    void load(String url, CourseTypeCallback callback, Context context);
}
