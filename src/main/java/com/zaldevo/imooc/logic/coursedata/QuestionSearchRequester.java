package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

/**
 * Question searches, both reporting QuestionInfo items.
 */
public interface QuestionSearchRequester {

    /**
     * Questions of a course whose text contains text; scope "general" for all, "myquestion" for the
     * user's own.
     */
    void search(String courseId, int page, String scope, String text, DataCallback callback, Context context);

    /**
     * Courses whose name contains text, each with the number of questions the user asked there.
     */
    void search(int page, int pageSize, String text, DataCallback callback, Context context);
}
