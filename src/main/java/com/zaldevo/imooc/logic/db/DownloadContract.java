/*
 * Defines the download-info table: its content URI, the column list for queries and the SQL that
 * creates it. All three take the table name from MoocContentProvider.downloadInfoTable.
 */
package com.zaldevo.imooc.logic.db;

import android.net.Uri;

/**
 * The downloadinfo table: one row per downloaded section file (match code 1).
 */
public interface DownloadContract {
	public static final Uri CONTENT_URI = Uri.parse(ProviderUris.getBaseUri() + MoocContentProvider.downloadInfoTable);

	/**
	 * Lists the same fifteen columns, in the same order, as createTableSql below.
	 */
	public static final String[] PROJECTION = new String[]{
		"_id",
		"courseId",
		"courseName",
		"courseImageUrl",
		"chapter_seq",
		"section_seq",
		"sectionId",
		"sectionName",
		"type",
		"resourceSection",
		"downloadUrl",
		"filename",
		"fileSize",
		"downloadSize",
		"site_code"
	};

	/**
	 * IF NOT EXISTS lets this run against a database that already has the table. fileSize and
	 * downloadSize are INTEGER, as are the two seq columns, and the other columns besides _id are
	 * VARCHAR.
	 */
	public static final String createTableSql = "" +
			" CREATE TABLE IF NOT EXISTS " + MoocContentProvider.downloadInfoTable +
			" ( _id INTEGER PRIMARY KEY AUTOINCREMENT " +
			", courseId VARCHAR " +
			", courseName VARCHAR " +
			", courseImageUrl VARCHAR " +
			", chapter_seq INTEGER " +
			", section_seq INTEGER " +
			", sectionId VARCHAR " +
			", sectionName VARCHAR " +
			", type VARCHAR " +
			", resourceSection VARCHAR " +
			", downloadUrl VARCHAR " +
			", filename VARCHAR " +
			", fileSize INTEGER " +
			", downloadSize INTEGER " +
			", site_code VARCHAR)";
}
