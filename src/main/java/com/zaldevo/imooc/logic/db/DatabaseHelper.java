/*
 * Opens the app's SQLite file and builds its tables from the SQL strings held by the table
 * interfaces.
 */
package com.zaldevo.imooc.logic.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs with their stored
	 * version.
	 */
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "qhycwebtrn.db";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A fresh install builds all five tables at the current schema, so no upgrade step runs
		// for it.
		db.execSQL(DownloadContract.createTableSql);
		db.execSQL(HomeworkInfoTable.createHomeworkInfoTableSql);
		db.execSQL(ScormStuScoTable.createScormStuScoTableSql);
		db.execSQL(StudyRecordTable.createStudyRecordTableSql);
		db.execSQL(CourseStudyTable.createCourseStudyTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The cases have no break, so a version 1 database runs both steps and a version 2
		// database runs only the title column step.
		switch (oldVersion) {
		case 1:
			// Each step has its own try so a failing statement, such as adding a column that
			// already exists, is printed and later steps still run.
			try {
				db.execSQL("ALTER TABLE " + MoocContentProvider.downloadInfoTable + " ADD COLUMN site_code VARCHAR ;");
				db.execSQL(StudyRecordTable.createStudyRecordTableSql);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		case 2:
			try {
				db.execSQL("ALTER TABLE " + MoocContentProvider.studyRecordTable + " ADD COLUMN title VARCHAR ;");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
