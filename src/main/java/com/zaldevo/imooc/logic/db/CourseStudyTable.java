/*
 * Holds the SQL that DatabaseHelper runs to create the course study table: an autoincrement _id
 * plus text columns for course, node, position, site and user.
 */
package com.zaldevo.imooc.logic.db;

//课程学习记录表
public interface CourseStudyTable {
	
	public static final String createCourseStudyTableSql = "" +
			" CREATE TABLE IF NOT EXISTS " + MoocContentProvider.courseStudyTable +
			" ( _id INTEGER PRIMARY KEY AUTOINCREMENT " +
			",courseId VARCHAR " +
			", nodeId VARCHAR " +
			", courseceCurrentPosition VARCHAR" +
			",site_code VARCHAR"+
			",userId VARCHAR)";
}
