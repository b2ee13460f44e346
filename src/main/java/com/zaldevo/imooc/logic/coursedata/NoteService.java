package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zaldevo.imooc.logic.model.NoteModel;
import com.zaldevo.imooc.logic.model.ResultModel;
import com.zaldevo.imooc.logic.utils.AppPreferences;

/**
 * The learner's course notes.
 */
public class NoteService extends BaseService {

    /**
     * Adds a note to a course; pics are uploaded files (CourseListResult) or null.
     */
    public void submit(String courseId, String content, List pics, int type, DataCallback callback, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("courseId", courseId);
        params.put("content", content);
        params.put("pics", MCTestDataRequester.joinUrls(pics));
        params.put("type", String.valueOf(type));
        post(AppPreferences.getInstance().noteSubmitUrl, params, ResultModel.class, callback, context);
    }

    public void deleteNote(String id, DataCallback callback, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        post(AppPreferences.getInstance().noteDeleteUrl, params, ResultModel.class, callback, context);
    }

    /**
     * A page of the notes of a course (NoteModel): type 0 all learners' notes, 2 the user's own;
     * text (null for all) filters the content.
     */
    public void getNoteList(String courseId, int type, int page, String text, DataCallback callback, Context context) {
        Map<String, String> params = pageParams(page);
        params.put("courseId", courseId);
        params.put("type", String.valueOf(type));
        params.put("text", text);
        post(AppPreferences.getInstance().noteListUrl, params, NoteModel.class, callback, context);
    }
}
