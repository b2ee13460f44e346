package com.zaldevo.imooc.logic.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.zaldevo.imooc.logic.utils.QueryUtils;
import com.zaldevo.imooc.ui.mymooc.MoocApplication;

import java.util.LinkedHashMap;
import java.util.Set;

public class MoocContentProvider extends ContentProvider {

	/**
	 * Null until initUriMatcher runs; every operation calls match on it.
	 */
	public static UriMatcher uriMatcher;

	public static String downloadInfoTable = "downloadinfo";
	public static String scormStuScoTable = "scrom_stu_sco";
	public static String homeworkInfoTable="homework_info";
	public static String studyRecordTable="study_record"; 
	public static String noticeTable = "notice";
	public static String courseStudyTable = "course_study";

	/**
	 * Keys are Integer match codes 1 to 5 and values are table names; insertion order is the order
	 * URIs are registered.
	 */
	public static LinkedHashMap tableNames = new LinkedHashMap();

	public DatabaseHelper dbHelper;

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int matchCode = uriMatcher.match(uri);
		// An unknown URI matches as UriMatcher.NO_MATCH, which has no entry, so the table name is
		// null.
		String tableName = (String) MoocContentProvider.tableNames.get(matchCode);
		long result = 0;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// All rows go in one transaction, which avoids a separate commit per row.
			db.beginTransaction();
			for (int i = 0; i < values.length; i++) {
				// insert returns the new row id, or -1 on failure, so only successful rows are counted.
				if (db.insert(tableName, null, values[i]) != -1)
					result++;
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result > 0) {
			// Appends the count to the URI, so 4 inserted rows notify .../4.
			getContext().getContentResolver().notifyChange(Uri.withAppendedPath(uri, result + ""), null);
		}
		
		return (int) result;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			int matchCode = uriMatcher.match(uri);
			String tableName = (String) MoocContentProvider.tableNames.get(matchCode);
			// An unknown URI leaves result at 0, so no notification is sent.
			if (tableName != null)
				result = db.delete(tableName, selection, selectionArgs);
			else
				System.out.println("Unknown URL " + uri);
			if (result > 0) {
				getContext().getContentResolver().notifyChange(Uri.withAppendedPath(uri, result + ""), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public String getType(Uri arg0) {
		// Reports no MIME type for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		long id=0;
		try {
			if (initialValues != null) {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				int matchCode = uriMatcher.match(uri);
				String tableName = (String) MoocContentProvider.tableNames.get(matchCode);
				if (tableName != null)
					id = db.insert(tableName, null, initialValues);
				else
					System.out.println("Unknown URL " + uri);
				// Appends the new row id, e.g. .../homework_info/12; it stays 0 for an unknown
				// table and is -1 when SQLite rejects the row.
				uri = Uri.withAppendedPath(uri, id + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when initialValues is null, with the URI unchanged.
		getContext().getContentResolver().notifyChange(uri, null);
		return uri;
	}

	@Override
	public boolean onCreate() {
		this.dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			int matchCode = uriMatcher.match(uri);
			String tableName = (String) MoocContentProvider.tableNames.get(matchCode);
			if (tableName != null) {
				// 获取树目录结构
				if ("getAllScormScos".equals(sortOrder)) {
					cursor = queryScormScos(db, selectionArgs[0]);
				} else {
					cursor = db.query(tableName, projection, selection, selectionArgs, null, null, null);
				}
			} else {
				System.out.println("Unknown URL " + uri);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cursor;
	}

	/**
	 * Unions three selects on scrom_stu_sco, each filtered by the condition
	 * QueryUtils.buildUserCondition builds: rows whose fk_parent_id is the given id, the row
	 * itself, and that row's parent found by joining sco2 (the given row) to sco1 on sco1.sco_id =
	 * sco2.fk_parent_id. UNION drops rows that appear in more than one select. Adding '' to the
	 * text seq makes SQLite compare numerically, so seq 10 sorts after 9 rather than after 1.
	 */
	private Cursor queryScormScos(SQLiteDatabase db, String sco_id) {
		String sql = "select * from (";
		String sql_parent = "select sco_id, cid , title, type, study_time,start_time, total_study_time, total_time, seq, fk_parent_id, level, click_num, create_time, update_time  from scrom_stu_sco where fk_parent_id=? and "
				+ QueryUtils.buildUserCondition(null);
		String sql_sibling = " UNION  select sco_id, cid, title, type, study_time,start_time, total_study_time, total_time, seq, fk_parent_id, level, click_num, create_time, update_time  from scrom_stu_sco sco where sco_id=?  and "
				+ QueryUtils.buildUserCondition(null);
		String sql_child = "  UNION select sco1.sco_id, sco1.cid, sco1.title, sco1.type, sco1.study_time,sco1.start_time, sco1.total_study_time, sco1.total_time, sco1.seq,  sco1.fk_parent_id, sco1.level, sco1.click_num, sco1.create_time, sco1.update_time  from scrom_stu_sco sco2 INNER JOIN scrom_stu_sco sco1 on sco1.sco_id=sco2.fk_parent_id where sco2.sco_id=? and  "
				+ QueryUtils.buildUserCondition("sco1") + "   and " + QueryUtils.buildUserCondition("sco2") + " ) ORDER BY seq+'' asc";

		sql = sql + sql_parent + sql_sibling + sql_child;
		// The same id is bound to each of the three placeholders.
		return db.rawQuery(sql, new String[] { String.valueOf(sco_id), String.valueOf(sco_id), String.valueOf(sco_id) });
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int result = 0;
		// Computed outside the try so the notification check below can read it.
		int matchCode = uriMatcher.match(uri);
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String tableName = (String) MoocContentProvider.tableNames.get(matchCode);
			if (tableName != null) {
				result = db.update(tableName, values, selection, selectionArgs);
			} else {
				System.out.println("Unknown URL " + uri);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// no change notification for the download info table
		if (matchCode != 1 && result > 0)
			getContext().getContentResolver().notifyChange(Uri.withAppendedPath(uri, result + ""), null);
		return result;
	}

	/**
	 * Clearing the map first keeps repeated calls from registering URIs twice. course_study gets
	 * no code, so provider calls on its URI find no table.
	 */
	public static void initUriMatcher() {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		tableNames.clear();

		tableNames.put(1, downloadInfoTable);
		tableNames.put(2, scormStuScoTable);
		tableNames.put(3, homeworkInfoTable);
		tableNames.put(4, studyRecordTable);
		tableNames.put(5, noticeTable);
		
		Set<Integer> keys = MoocContentProvider.tableNames.keySet();
		for (Integer key : keys) {
			// Authority is the app package name, path is the table name and the code is the map
			// key, matching the URIs built from ProviderUris.getBaseUri.
			uriMatcher.addURI(MoocApplication.getAppPackageName(), (String) MoocContentProvider.tableNames.get(key), key);
		}
	}
}
