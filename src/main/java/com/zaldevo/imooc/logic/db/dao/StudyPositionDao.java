/*
 * Saves and reads a course's current study position per user and site, opening the SQLite database
 * directly through DatabaseHelper rather than going through the content resolver. Each row holds
 * courseId, nodeId, the position, site_code and userId; the last two are read from preferences on
 * each call. insertPosition adds a row, updatePosition rewrites the rows for the same course, user
 * and site, and queryPositions reads them back.
 */
package com.zaldevo.imooc.logic.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldevo.base.log.Logger;
import com.zaldevo.imooc.logic.db.MoocContentProvider;
import com.zaldevo.imooc.logic.db.DatabaseHelper;
import com.zaldevo.imooc.logic.model.StudyPositionModel;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.ui.mymooc.MoocApplication;

import java.util.ArrayList;
import java.util.List;

public class StudyPositionDao {
    /**
     * The context is used only to build the helper; preference reads use the application context
     * instead.
     */
    Context context ;
    public DatabaseHelper dbHelper;
    
    public StudyPositionDao(Context context){
    	this.context = context ;
    	dbHelper  = new DatabaseHelper(context);
    }
    
    /**
     * Returns every row matching the course, current site and current user, in the order the query
     * yields them. The list is never null, and on any exception the rows read so far are returned.
     */
    public List<StudyPositionModel> queryPositions(String courseId){
    	List<StudyPositionModel> models =  new ArrayList<StudyPositionModel>();
    	try{
    		String userId = PreferenceReader.read(AppConstants.USER_ID_KEY, MoocApplication.getContext()).toString();
       		 String siteCode = PreferenceReader.read(AppConstants.SITE_CODE_KEY, MoocApplication.getContext()).toString();
    		SQLiteDatabase db = dbHelper.getWritableDatabase();
    		// The table is named by the MoocContentProvider constant, and the user column here is
    		// userId, not user_id as in the other DAOs.
    		Cursor cursor = db.query(MoocContentProvider.courseStudyTable, null, "courseId = ? and site_code = ? and userId = ?", new String[] { courseId,siteCode,userId }, null, null, null);
    		while (cursor.moveToNext()) {
    			StudyPositionModel model = new StudyPositionModel();
    			Logger.error("MCStudyTImeRecordService", "MCStudyTImeRecordServicegetCurrentPosition getCourseId = " + cursor.getString(cursor.getColumnIndex("courseId")));
    			Logger.error("MCStudyTImeRecordService", "MCStudyTImeRecordServicegetCurrentPosition getNodeId = " + cursor.getString(cursor.getColumnIndex("nodeId")));
    			Logger.error("MCStudyTImeRecordService", "MCStudyTImeRecordServicegetCurrentPosition getCourseceCurrentPosition = " + cursor.getString(cursor.getColumnIndex("courseceCurrentPosition")));
    			Logger.error("MCStudyTImeRecordService", "MCStudyTImeRecordServicegetCurrentPosition getSiteCode = " + cursor.getString(cursor.getColumnIndex("site_code")));
    			Logger.error("MCStudyTImeRecordService", "MCStudyTImeRecordServicegetCurrentPosition getUserId = " + cursor.getString(cursor.getColumnIndex("userId")));
    			model.setCourseId(cursor.getString(cursor.getColumnIndex("courseId")));
    			model.setNodeId(cursor.getString(cursor.getColumnIndex("nodeId")));
    			model.setCurrentPosition(cursor.getString(cursor.getColumnIndex("courseceCurrentPosition")));
    			model.setSiteCode(cursor.getString(cursor.getColumnIndex("site_code")));
    			model.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
    			models.add(model);
    		}
    		cursor.close();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return models;
    }
    
    /**
     * Adds a new row on each call without checking for an existing one; updatePosition is the call
     * that changes a stored position.
     */
    public void insertPosition(String courseId,String nodeId,String position){
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	String userId = PreferenceReader.read(AppConstants.USER_ID_KEY, MoocApplication.getContext()).toString();
   		String siteCode = PreferenceReader.read(AppConstants.SITE_CODE_KEY, MoocApplication.getContext()).toString();
    	ContentValues values = new ContentValues();
		values.put("courseId", courseId);
		values.put("nodeId", nodeId);
		values.put("courseceCurrentPosition", position);
		values.put("site_code", siteCode);
		values.put("userId", userId);
		db.insert(MoocContentProvider.courseStudyTable, null, values);
		// The database is closed after the write, and the next call reopens it through the helper.
		db.close();
    }
    
    /**
     * Sets nodeId and position on every row for this course, user and site; if no row matches,
     * nothing is written and no row is added.
     */
    public void updatePosition(String courseId,String nodeId,String position){
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	String userId = PreferenceReader.read(AppConstants.USER_ID_KEY, MoocApplication.getContext()).toString();
   		String siteCode = PreferenceReader.read(AppConstants.SITE_CODE_KEY, MoocApplication.getContext()).toString();
    	ContentValues values = new ContentValues();
    	values.put("courseId", courseId);
		values.put("nodeId", nodeId);
		values.put("courseceCurrentPosition", position);
		values.put("site_code", siteCode);
		values.put("userId", userId);
		db.update(MoocContentProvider.courseStudyTable, values, " courseId = ? and site_code = ? and userId = ?", new String[]{courseId,siteCode,userId});
		db.close();
    }
    
}
