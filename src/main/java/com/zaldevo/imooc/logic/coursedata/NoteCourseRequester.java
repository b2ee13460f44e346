/*
 * Posts one paged search for the user's courses with their note counts to the note-course URL from
 * AppPreferences, reporting CourseModel items to the callback.
 */
package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

import java.util.Map;

import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.utils.AppPreferences;

/**
 * The user's courses with the number of notes in each.
 */
public class NoteCourseRequester extends BaseService implements NoteSearchRequester {

    @Override
    public void search(int page, int pageSize, String text, DataCallback callback, Context context) {
        // pageParams starts the map from the page number, and the page size and search text go
        // into that same map, so all of them are sent in one request.
        Map<String, String> params = pageParams(page);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("text", text);
        post(AppPreferences.getInstance().noteCourseUrl, params, CourseModel.class, callback, context);
    }
}
