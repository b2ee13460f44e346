/*
 * Stores SCO rows in the scorm student-SCO table, each tied to the current user id and site code,
 * and rebuilds them into a chapter, section and SCO tree. insertScoTree flattens a root's three
 * levels into insert values via buildScoValues, with fk_parent_id linking each row to its parent.
 * queryScoTree reads rows back by level and reassembles a root holding one chapter. Updates use
 * buildScoUpdateValues so only non-null fields are written, either for one row through the
 * resolver or for many through BatchUpdater. syncByParentId hands a parent-id filter to
 * RecordSyncer and reports through the callback.
 */
package com.zaldevo.imooc.logic.db.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.network.RecordSyncer;
import com.zaldevo.base.scorm.DateUtil;
import com.zaldevo.imooc.logic.coursedata.JsonCallback;
import com.zaldevo.imooc.logic.db.BatchUpdater;
import com.zaldevo.imooc.logic.db.ScormStuScoTable;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.utils.AppPreferences;
import com.zaldevo.imooc.logic.utils.QueryUtils;
import com.zaldevo.imooc.logic.config.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ScoDao {
	
	/**
	 * Builds the full row for insert: every node field plus user id and site code from
	 * preferences, matching create and update times, and pId as fk_parent_id (null for chapters in
	 * insertScoTree). As in the record DAO, parentId is written to study_time.
	 */
	private ContentValues buildScoValues(Context context,CourseNode course,String pId) {
		ContentValues values = new ContentValues();
		String userId = PreferenceReader.read(AppConstants.USER_ID_KEY, context).toString();
		String siteCode = PreferenceReader.read(AppConstants.SITE_CODE_KEY, context).toString();
		values.put("user_id", userId);
		values.put("site_code", siteCode);
		values.put("sco_id", course.getId());
		values.put("cid", course.getCid());
		values.put("title", course.getTitle());
		values.put("type", course.getType());
		values.put("study_time", course.getParentId());
		values.put("start_time", course.getStartTime());
		values.put("total_study_time", course.getTotalStudyTime());
		values.put("total_time", course.getTotalTime());
		values.put("seq", course.getSeq());
		values.put("level", course.getLevel());
		values.put("click_num", course.getClickNum());
		values.put("create_time", DateUtil.formatNow(DateUtil.SECOND_DASH));
		values.put("update_time", DateUtil.formatNow(DateUtil.SECOND_DASH));
		values.put("fk_parent_id", pId);
		return values;
	}
	
	/**
	 * Builds a partial row for update: null fields are left out so they keep their stored values,
	 * while update_time is always set. Id, cid, seq and level are never changed here.
	 */
	private ContentValues buildScoUpdateValues(CourseNode course) {
		ContentValues values = new ContentValues();
		if (course.getTitle() != null)
			values.put("title", course.getTitle());
		if (course.getType() != null)
			values.put("type", course.getType());
		if (course.getParentId() != null)
			values.put("study_time", course.getParentId());
		if (course.getStartTime() != null)
			values.put("start_time", course.getStartTime());
		if (course.getTotalStudyTime() != null)
			values.put("total_study_time", course.getTotalStudyTime());
		if (course.getTotalTime() != null)
			values.put("total_time", course.getTotalTime());
		if (course.getClickNum() != null)
			values.put("click_num", course.getClickNum());
		values.put("update_time", DateUtil.formatNow(DateUtil.SECOND_DASH));
		return values;
	}
	
	/**
	 * Fills the given node from the cursor's current row and returns it, putting create_time into
	 * extra and update_time into remark. The cursor must already be positioned on a row.
	 */
	private CourseNode readSco(CourseNode course,Cursor cursor){
		course.setId(cursor.getString(cursor.getColumnIndex("sco_id")));
		course.setCid(cursor.getString(cursor.getColumnIndex("cid")));
		course.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		course.setType(cursor.getString(cursor.getColumnIndex("type")));
		course.setParentId(cursor.getString(cursor.getColumnIndex("study_time")));
		course.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
		course.setTotalStudyTime(cursor.getString(cursor.getColumnIndex("total_study_time")));
		course.setTotalTime(cursor.getString(cursor.getColumnIndex("total_time")));
		course.setSeq(cursor.getString(cursor.getColumnIndex("seq")));
		course.setLevel(cursor.getString(cursor.getColumnIndex("level")));
		course.setClickNum(cursor.getString(cursor.getColumnIndex("click_num")));
		course.setExtra(cursor.getString(cursor.getColumnIndex("create_time")));
		course.setRemark(cursor.getString(cursor.getColumnIndex("update_time")));
		Logger.debug("querySco", "title:" + course.getTitle());
		return course;
	}
	
	/**
	 * Each where string pairs with the ContentValues at the same index; the operation list and the
	 * false flag are passed to BatchUpdater as given.
	 */
	private void insertBatch(Uri uri, ContentValues[] contentValuesArray, String[] wheresArray,List operationList,Context context) {
		new BatchUpdater(context).batchUpdate(uri, contentValuesArray, wheresArray, operationList, false);
	}
	
	/**
	 * Has the same shape as the record DAO's query: the caller's where is appended to the user
	 * condition with no separator, and null is returned when no row matches.
	 */
	public List queryScos(Context context,String where) {
		where = QueryUtils.buildUserCondition(null) + where;
		ContentResolver resolver = context.getContentResolver() ;
		Cursor cursor = null ;
		List<CourseNode> courses = null ;
		try {
			cursor = resolver.query(ScormStuScoTable.scormStuScoUri, null, where, null, null);
			while(cursor !=null && cursor.moveToNext()){
				if(courses == null){
					courses = new ArrayList<CourseNode>() ;
				}
				
				CourseNode course = new CourseNode() ;
				course.setId(cursor.getString(cursor.getColumnIndex("sco_id")));
				course.setCid(cursor.getString(cursor.getColumnIndex("cid")));
				course.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				course.setType(cursor.getString(cursor.getColumnIndex("type")));
				course.setParentId(cursor.getString(cursor.getColumnIndex("study_time")));
				course.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
				course.setTotalStudyTime(cursor.getString(cursor.getColumnIndex("total_study_time")));
				course.setTotalTime(cursor.getString(cursor.getColumnIndex("total_time")));
				course.setSeq(cursor.getString(cursor.getColumnIndex("seq")));
				course.setLevel(cursor.getString(cursor.getColumnIndex("level")));
				course.setClickNum(cursor.getString(cursor.getColumnIndex("click_num")));
				course.setExtra(cursor.getString(cursor.getColumnIndex("create_time")));
				course.setRemark(cursor.getString(cursor.getColumnIndex("update_time")));
				
				courses.add(course);
				Logger.debug("querySco", "title:" + course.getTitle());
			}
		}finally{
			if(cursor != null ){
				cursor.close() ;
			}
		}
		return courses ;
	}
	
	public void updateSco(Context context,CourseNode course){
		// A null node or a null id is a silent no-op.
		if(course == null || course.getId() == null){
			return ;
		}
		// The user condition restricts the update to the current user's rows, and sco_id is bound
		// as an argument.
		String where = QueryUtils.buildUserCondition(null) + " and sco_id=? ";
		ContentResolver resolver = context.getContentResolver();
		resolver.update(ScormStuScoTable.scormStuScoUri, buildScoUpdateValues(course), where, new String[]{course.getId()});
	}
	
	public void updateScoList(Context context,List<CourseNode> nodes){
		if(nodes == null || nodes.size() ==0 ){
			return ;
		}
		String prx = QueryUtils.buildUserCondition(null);
		ContentValues[] values = new ContentValues[nodes.size()];
		String[] wheres = new String[nodes.size()];
		for(int i =0 ;i<nodes.size() ;i++){
			values[i] = buildScoUpdateValues(nodes.get(i));
			// BatchUpdater takes plain where strings, so the id is quoted with
			// DatabaseUtils.sqlEscapeString instead of being bound; a null id becomes the text
			// "null".
			wheres[i] = prx+" and sco_id="+ DatabaseUtils.sqlEscapeString(String.valueOf(nodes.get(i).getId()))+" ";
		}
		insertBatch(ScormStuScoTable.scormStuScoUri, values, wheres, null,context);
	}
	
	public void syncByParentId(JsonCallback callBack,Context context,String parentId){
		// The session token and the fk_parent_id filter go to RecordSyncer; results arrive through
		// callBack rather than as a return value.
		String ticket = AppPreferences.getInstance().sessionToken;
		HashMap<String, String> where = new HashMap<String, String>();
		where.put("fk_parent_id", parentId);
		RecordSyncer.request(ticket, where, callBack, context);
	}
	
	public CourseNode queryScoTree(Context context,String rParentId){
		Logger.debug("querySco", "scoid："+rParentId);
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		CourseNode chapteModel = null;
		CourseNode sectionModel = null;
		List<CourseNode> scos = new LinkedList<CourseNode>();
		try {
			// No selection is given; the parent id is the only argument, and "getAllScormScos" is
			// sent in the sort-order position, so the content provider decides which rows come
			// back.
			cursor = resolver.query(ScormStuScoTable.scormStuScoUri, null, null, new String[]{rParentId}, "getAllScormScos");
			while(cursor.moveToNext()){
				String level = cursor.getString(cursor.getColumnIndex("level"));
				// Levels 3, 4 and 5 are chapter, section and SCO; other levels are skipped, and a
				// null or non-numeric level makes parseInt throw. A later level-3 or level-4 row
				// replaces the earlier one, so only the last chapter and section are kept. For
				// example, levels 3, 4, 5, 5 give a root with one chapter, one section and two
				// SCOs.
				if(Integer.parseInt(level) == 3){//chapte
					Logger.debug("querySco", "chapteModel");
					chapteModel = new CourseNode();
					chapteModel = readSco(chapteModel,cursor);
				}else if(Integer.parseInt(level)==4){
					Logger.debug("querySco", "sectionModel");
					sectionModel = new CourseNode();
					sectionModel = readSco(sectionModel,cursor);
				}else if(Integer.parseInt(level)==5){
					CourseNode  course = new CourseNode();
					course = readSco(course,cursor);
					scos.add(course);
				}
			}
			// All collected SCOs hang under the single section, whatever parent they were stored
			// with.
			if(sectionModel!=null){
				sectionModel.setChildren(scos);
				Logger.debug("querySco", "scos size:"+scos.size());
			}
			if(chapteModel!=null){
				List<CourseNode> sections = new LinkedList<CourseNode>();
				// With no level-4 row the chapter gets an empty list of children.
				if(sectionModel!=null){
					sections.add(sectionModel);
				}
				chapteModel.setChildren(sections);
			}
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		// Without a chapter row the result is null, even if sections or SCOs were read; otherwise
		// a bare root node holds the one chapter.
		if(chapteModel==null){
			return null;
		}else{
			List<CourseNode> chapters = new LinkedList<CourseNode>();
			chapters.add(chapteModel);
			CourseNode root = new CourseNode();
			root.setChildren(chapters);
			return root;
		}
	}
	
	/**
	 * Walks the root's chapters, their sections and their SCOs; each level's children must be
	 * non-null lists, because the loops do not check. Children are added before their parent, so
	 * the list ends with the last section and then the last chapter.
	 */
	public void insertScoTree (Context context,CourseNode courseModel){
		List<ContentValues> list = new ArrayList<ContentValues>();
		List<CourseNode> children = (List<CourseNode>)courseModel.getChildren();
		for(CourseNode chapterModel:children){
			List<CourseNode> sections = (List<CourseNode>)chapterModel.getChildren();
			for(CourseNode sectionModel:sections){
				List<CourseNode> scos = (List<CourseNode>)sectionModel.getChildren();
				for(CourseNode course:scos){
					list.add(buildScoValues(context,course, sectionModel.getId()));
				}
				list.add(buildScoValues(context,sectionModel, chapterModel.getId()));
			}
			list.add(buildScoValues(context,chapterModel, null));
		}
		// An empty list is not inserted at all. Example: one chapter with one
		// section and three scos gives [s1, s2, s3, sec, ch], which is reordered to [ch, sec, s1,
		// s2, s3], so the chapter and section rows go in first. With several sections or chapters,
		// only the final two entries move to the front.
		if(list.size()>0){
			// 最后两条记录放在最前面，其余依次排在后面
			ContentValues[] contentValues = new ContentValues[list.size()];
			// The last entry takes slot 0 and the second-to-last takes slot 1; with only one
			// entry, the loop below does not run.
			contentValues[0] = list.get(list.size()-1);
			if(list.size()>1){
				contentValues[1] = list.get(list.size()-2);
			}
			int index = 2;
			// Entries 0 to size-3 fill slots 2 onward, keeping their original order.
			for(int i=0;i<list.size()-2;i++){
				contentValues[index] = list.get(i);
				index++;
			}
			ContentResolver resolver = context.getContentResolver();
			// All rows go in one bulkInsert call, and its returned count is not used.
			resolver.bulkInsert(ScormStuScoTable.scormStuScoUri, contentValues);
		}
		
	}
}
