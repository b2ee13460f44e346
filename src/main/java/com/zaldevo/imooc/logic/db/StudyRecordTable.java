/*
 * Defines the content URI and creation SQL for the study record table, registered under match code
 * 4.
 */
package com.zaldevo.imooc.logic.db;

import android.net.Uri;

//学习记录表
public interface StudyRecordTable {
	public static final Uri studyRecordUri = Uri.parse(ProviderUris.getBaseUri() + MoocContentProvider.studyRecordTable);
	
	/**
	 * Lacks IF NOT EXISTS, so running it against an existing table throws SQLException; the
	 * version 1 upgrade step catches that. The unique constraint allows one row per id, user and
	 * site.
	 */
	public static final String createStudyRecordTableSql = "CREATE TABLE "+MoocContentProvider.studyRecordTable+
			"(_id INTEGER PRIMARY KEY AUTOINCREMENT,id VARCHAR" +
			",site_code VARCHAR"+// 站点id
			",courseId VARCHAR"+//课程id
			",user_id VARCHAR"+ // 用户id
			",record_time VARCHAR"+
			",study_time VARCHAR"+
			",total_time VARCHAR"+
			",total_study_time VARCHAR"+
			",title VARCHAR"+ // 标题
			",type integer"+
			",create_time VARCHAR"+ // 创建时间
			",update_time VARCHAR"+  // 修改时间
			",CONSTRAINT uq_index UNIQUE (id,user_id,site_code)"
		    + ")";
}
