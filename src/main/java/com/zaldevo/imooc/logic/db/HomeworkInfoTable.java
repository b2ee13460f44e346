/*
 * Defines the homework info table's content URI, creation SQL and a default column list for
 * queries.
 */
package com.zaldevo.imooc.logic.db;

import android.net.Uri;

public interface HomeworkInfoTable {
	
	public static final Uri homeworkInfoUri = Uri.parse(ProviderUris.getBaseUri() + MoocContentProvider.homeworkInfoTable);
	
	public static final String createHomeworkInfoTableSql = "" +
			" CREATE TABLE IF NOT EXISTS " + MoocContentProvider.homeworkInfoTable +
			" ( _id INTEGER PRIMARY KEY AUTOINCREMENT " +
			",courseId VARCHAR " +
			", homeworkId VARCHAR " +
			", loginid VARCHAR " +
			", note VARCHAR " +
			", lastDate VARCHAR "+
			", picPaths VARCHAR)";
	
	/**
	 * Leaves out loginid, so queries using this projection return every column except that one.
	 */
	public static final String[] homeworkInfoColumns = new String[]{ 
       "_id", 
       "courseId", 
       "homeworkId", 
       "note", 
       "lastDate",
       "picPaths"
    };

}
