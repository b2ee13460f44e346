/*
 * Keeps the current user's homework drafts on the device through the content resolver at the
 * homework_info uri. Each row is keyed by course, homework and the user id read from preferences.
 * saveDraft deletes the matching row before it inserts, so saving again replaces a draft rather
 * than adding one. getDrafts reads back all of a course's rows for that user.
 */
package com.zaldevo.imooc.logic.coursedata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.db.HomeworkInfoTable;
import com.zaldevo.imooc.logic.model.HomeworkItem;
import com.zaldevo.imooc.logic.preference.PreferenceReader;

/**
 * Homework drafts kept on the device, in the homework_info table.
 */
public class HomeworkDraftDao {

    /**
     * The current user's drafts of a course: id, content (note) and attachments (picPaths). The
     * table keeps no homework type, so type does not narrow the rows.
     */
    public List getDrafts(String courseId, String type, Context context) {
        List<HomeworkItem> drafts = new ArrayList<HomeworkItem>();
        // The user id narrows the rows, so drafts saved under another login on the same device are
        // left out.
        String userId = PreferenceReader.read(AppConstants.USER_ID_KEY, context).toString();
        Cursor cursor = context.getContentResolver().query(HomeworkInfoTable.homeworkInfoUri,
                HomeworkInfoTable.homeworkInfoColumns, "courseId=? and loginid=?", new String[] { courseId, userId },
                null);
        // A content resolver query can return null; the caller then gets an empty list rather than
        // an exception.
        if (cursor == null) {
            return drafts;
        }
        try {
            while (cursor.moveToNext()) {
                HomeworkItem draft = new HomeworkItem();
                draft.setId(cursor.getString(cursor.getColumnIndex("homeworkId")));
                draft.setContent(cursor.getString(cursor.getColumnIndex("note")));
                draft.setAttachments(cursor.getString(cursor.getColumnIndex("picPaths")));
                drafts.add(draft);
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return drafts;
    }

    /**
     * Keeps the current user's draft of a homework, in place of an earlier one.
     */
    public void saveDraft(String courseId, String homeworkId, String note, String picPaths, Context context) {
        deleteDraft(courseId, homeworkId, context);
        ContentValues values = new ContentValues();
        values.put("courseId", courseId);
        values.put("homeworkId", homeworkId);
        values.put("loginid", PreferenceReader.read(AppConstants.USER_ID_KEY, context).toString());
        values.put("note", note);
        values.put("picPaths", picPaths);
        // lastDate holds the save time as epoch milliseconds, stored as text.
        values.put("lastDate", String.valueOf(System.currentTimeMillis()));
        context.getContentResolver().insert(HomeworkInfoTable.homeworkInfoUri, values);
    }

    public void deleteDraft(String courseId, String homeworkId, Context context) {
        String userId = PreferenceReader.read(AppConstants.USER_ID_KEY, context).toString();
        // The delete matches on all three keys, so the course's other homework drafts stay.
        context.getContentResolver().delete(HomeworkInfoTable.homeworkInfoUri,
                "courseId=? and homeworkId=? and loginid=?", new String[] { courseId, homeworkId, userId });
    }
}
