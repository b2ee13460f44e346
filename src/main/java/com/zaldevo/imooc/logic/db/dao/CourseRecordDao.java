/*
 * Reads and writes study-record rows through the content resolver at the study-record URI, with
 * one row per CourseNode. Inserts go through buildRecordValues, which stamps each row with the
 * user id and site code read from preferences and normalises the total time. Updates build an
 * AND-joined where clause with buildWhereClause. Both query methods map rows back onto CourseNode
 * with the same column-to-field mapping, with study_time landing in parentId, and both return null
 * rather than an empty list when nothing matches. All methods are static and keep no state.
 */
package com.zaldevo.imooc.logic.db.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.scorm.DateUtil;
import com.zaldevo.imooc.logic.db.StudyRecordTable;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.utils.QueryUtils;
import com.zaldevo.imooc.logic.utils.TimeUtils;
import com.zaldevo.imooc.ui.mymooc.MoocApplication;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.config.AppConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CourseRecordDao {

    /**
     * Wraps the single course in a one-element list so it takes the same bulk path, and returns
     * the count reported by bulkInsert.
     */
    public static int insertRecord(CourseNode course, Context context) {
        List<CourseNode> cs = new ArrayList<CourseNode>();
        cs.add(course);
        return insertRecords(cs, context);
    }

    public static int insertRecords(List<CourseNode> courses, Context context) {
        ContentResolver resolver = context.getContentResolver();
        // One ContentValues is built per course, in list order; an empty list gives an empty
        // array, which is passed on unchanged.
        ContentValues[] values = new ContentValues[courses.size()];
        for (int i = 0; i < courses.size(); i++) {
            values[i] = buildRecordValues(courses.get(i));
        }
        return resolver.bulkInsert(StudyRecordTable.studyRecordUri, values);
    }

    /**
     * 根据条件更新
     * 
     * @param where
     *            key是字段名 ， value是字段值
     */
    public static int updateByConditions(Map<String, String> where, ContentValues contentValues, Context context) {
        // The clause comes back wrapped in a one-element String[] under "whereClause", hence the
        // cast and [0]; whereArgs line up with the ? placeholders because both are filled in the
        // same loop.
        Map<String, Object> stringObject = buildWhereClause(where);
        int updateSuccess = context.getContentResolver().update(StudyRecordTable.studyRecordUri, 
                contentValues,((String[]) stringObject.get("whereClause"))[0], (String[]) stringObject.get("whereArgs"));
        return updateSuccess;
    }

    /**
     * 根据id更改
     * 
     * @param updates
     *            key是字段名 ， value是字段值
     */
    public static int updateRecordById(Map<String, String> updates, String id, Context context) {
        // Only rows whose id column equals the given id are matched.
        Map<String, String> where = new HashMap<String, String>();
        where.put("id", id);
        ContentValues contentValues = new ContentValues();
        Set<String> keys = updates.keySet();
        // Every entry is stored as a string value, so numeric columns receive their text form.
        for(Object keyObject:keys){
        	String key = keyObject.toString();
        	contentValues.put(key, updates.get(key));
        }
        return updateByConditions(where, contentValues, context);
    }

    
    private static ContentValues buildRecordValues(CourseNode course) {
    	// User id and site code are read from preferences when the row is built, so each record is
    	// tied to the values stored at that moment.
    	String user_id = PreferenceReader.read(AppConstants.USER_ID_KEY, MoocApplication.getContext()).toString();
		String site_code = PreferenceReader.read(AppConstants.SITE_CODE_KEY, MoocApplication.getContext()).toString();
        ContentValues values = new ContentValues();
        values.put("id", course.getId());
        values.put("courseId", course.getCid());
        values.put("user_id", user_id);
        values.put("site_code", site_code);
        values.put("title", course.getTitle());
        values.put("record_time", course.getProgress());
        // The study_time column is filled from the node's parentId, with "0" when that is null;
        // both queries read it back into parentId.
        String studyTime = course.getParentId() == null ?"0" : course.getParentId() ;
        values.put("study_time", studyTime);
        String totalTimeStr = course.getTotalTime();
        // Missing, empty and the literal string "null" all count as zero duration.
        if(totalTimeStr == null || "".equals(totalTimeStr) || "null".equals(totalTimeStr)){
            totalTimeStr = "00:00:00";
        }
        String [] totalTimeArray = totalTimeStr.split(":");
        // Anything that does not split into three colon parts is taken as a whole number of
        // seconds and converted to milliseconds for TimeUtils.formatDuration; for example, "90"
        // becomes formatDuration(90000). A value that is neither h:m:s-shaped nor numeric makes
        // Long.valueOf throw NumberFormatException.
        if(totalTimeArray.length != 3){
            totalTimeStr = TimeUtils.formatDuration(Long.valueOf(totalTimeStr) * 1000);
        }
        values.put("total_time", totalTimeStr);
        values.put("total_study_time", course.getTotalStudyTime());
        values.put("type", course.getType());
        // create_time and update_time both get the current time, formatted with
        // DateUtil.SECOND_DASH.
        values.put("create_time", DateUtil.formatNow(DateUtil.SECOND_DASH));
        values.put("update_time", DateUtil.formatNow(DateUtil.SECOND_DASH));
        return values;
    }
    
    /**
     * The caller's where text is appended straight after the user condition from QueryUtils with
     * no separator added. No selection args are passed, so any values must already be written into
     * the string.
     */
    public static List queryRecords(Context context,String where){
    	where = QueryUtils.buildUserCondition(null) + where;
		ContentResolver resolver = context.getContentResolver() ;
		Cursor cursor = null ;
		List<CourseNode> courses = null ;
		try {
			cursor = resolver.query(StudyRecordTable.studyRecordUri, null, where, null, null);
			// The list is created on the first row, so an empty result returns null.
			while(cursor !=null && cursor.moveToNext()){
				if(courses == null){
					courses = new ArrayList<CourseNode>() ;
				}
				
				CourseNode course = new CourseNode() ;
				course.setId(cursor.getString(cursor.getColumnIndex("id")));
				course.setCid(cursor.getString(cursor.getColumnIndex("courseId")));
				course.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				course.setProgress(cursor.getString(cursor.getColumnIndex("record_time")));
                course.setParentId(cursor.getString(cursor.getColumnIndex("study_time")));
                course.setTotalTime(cursor.getString(cursor.getColumnIndex("total_time")));
                course.setTotalStudyTime(cursor.getString(cursor.getColumnIndex("total_study_time")));
                course.setType(cursor.getString(cursor.getColumnIndex("type")));
				
				courses.add(course);
				Logger.debug("querySco", "title:" + course.getTitle());
			}
		}finally{
			if(cursor != null ){
				cursor.close() ;
			}
		}
		return courses;
    }
    
    public static List queryRecordsByUser(String where, String[] paramsArray,
            Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        List<CourseNode> courses = null;
        try {
            // Two slots are added at the end for user_id and site_code; for example, ["c1"]
            // becomes ["c1", userId, siteCode]. With null args, the caller's where must hold no ?
            // of its own.
            if(paramsArray == null){
                paramsArray = new String[2];
            }else{
                paramsArray = Arrays.copyOf(paramsArray, paramsArray.length + 2);
            }
            String user_id = PreferenceReader.read(AppConstants.USER_ID_KEY, MoocApplication.getContext()).toString();
            String site_code = PreferenceReader.read(AppConstants.SITE_CODE_KEY, MoocApplication.getContext()).toString();
            paramsArray[paramsArray.length - 1] = site_code;
            paramsArray[paramsArray.length - 2] = user_id;
            where = where + " and user_id=? and site_code=? ";
            cursor = resolver.query(StudyRecordTable.studyRecordUri, null,
                    where, paramsArray, null);
            while (cursor.moveToNext()) {
                if (courses == null) {
                    courses = new ArrayList<CourseNode>();
                }
                CourseNode course = new CourseNode();
                course.setId(cursor.getString(cursor
                        .getColumnIndex("id")));
                course.setCid(cursor.getString(cursor
                        .getColumnIndex("courseId")));
                course.setTitle(cursor.getString(cursor
                        .getColumnIndex("title")));
                course.setProgress(cursor.getString(cursor
                        .getColumnIndex("record_time")));
                course.setParentId(cursor.getString(cursor
                        .getColumnIndex("study_time")));
                course.setTotalTime(cursor.getString(cursor
                        .getColumnIndex("total_time")));
                String totalStudyTime = cursor.getString(cursor
                        .getColumnIndex("total_study_time"));
                // A blank or "null" total_study_time is read as "0", whereas queryRecords passes
                // it through as stored.
                if(totalStudyTime == null || "".equals(totalStudyTime) || "null".equals(totalStudyTime)){
                    totalStudyTime = "0";
                }
                course.setTotalStudyTime(totalStudyTime);
                course.setType(cursor.getString(cursor
                        .getColumnIndex("type")));

                courses.add(course);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return courses;
    }

    /**
     * Joins each key as "key =? AND " and ends with "1=1" so the trailing AND is always closed;
     * for example, {id:"7"} gives "id =? AND 1=1" with args ["7"]. An empty map gives just "1=1",
     * which matches every row. Keys go into the SQL as written; only values are bound.
     */
    public static Map<String, Object> buildWhereClause(
            Map<String, String> values) {
        Map<String, Object> map = new HashMap<String, Object>();
        Set<String> keys = values.keySet();
        String[] whereArgs = new String[values.size()];
        String whereClause = "";
        int i = 0;
        for (String key : keys) {
            whereClause += key + " =? AND ";
            whereArgs[i] = values.get(key);
            i++;
        }
        whereClause += "1=1";
        map.put("whereClause", new String[] { whereClause });
        map.put("whereArgs", whereArgs);
        return map;
    }
}
