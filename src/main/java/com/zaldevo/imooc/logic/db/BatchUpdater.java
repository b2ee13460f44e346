/*
 * Applies several row updates to one provider table inside a single transaction and returns how
 * many rows changed. The table comes from MoocContentProvider's static matcher and table map, so
 * MoocContentProvider.initUriMatcher must have run first or the match call fails on a null
 * matcher. The update for row i pairs cvs[i] with whereFields[i] and, when present, the argument
 * array at whereValues[i]. On success with a nonzero count, observers of the URI with the count
 * appended are notified.
 */
package com.zaldevo.imooc.logic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

public class BatchUpdater {
	public Context context;
	private DatabaseHelper dbHelper;

	public BatchUpdater(Context context) {
		this.context = context;
		this.dbHelper = new DatabaseHelper(context);
	}

	// isIndependent: run the updates even if the where clauses don't pair up one to one with the values
	public int batchUpdate(Uri uri, ContentValues[] cvs, String[] whereFields, List whereValues, boolean isIndependent) {
		if (cvs == null || cvs.length == 0)
			return 0;
		// Updates run only if there are no where clauses, one clause per value set, or
		// isIndependent is set; for example 3 value sets with 2 clauses and isIndependent false
		// returns 0 without opening the database.
		if (whereFields == null || whereFields.length <= 0 || whereFields.length == cvs.length || isIndependent) {
			long result = 0;
			int matchCode = MoocContentProvider.uriMatcher.match(uri);
			String tableName = (String) MoocContentProvider.tableNames.get(matchCode);
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				for (int i = 0; i < cvs.length; i++) {
					ContentValues cv = cvs[i];
					if (isIndependent) {
						if (whereFields != null && whereFields.length > 0) {
							// Each element of whereValues is cast to String[] and used as the
							// selection arguments for the clause at the same index.
							if (whereValues != null && whereValues.size() > 0)
								result += db.update(tableName, cv, whereFields[i], (String[]) whereValues.get(i));
							else
								result += db.update(tableName, cv, whereFields[i], null);

						} else {
							result += db.update(tableName, cv, null, null);

						}
					} else {
						if (whereFields != null) {
							// The size check lets a shorter whereValues list fall back to null
							// arguments for the later rows.
							if (whereValues != null && whereValues.size() > i)
								result += db.update(tableName, cv, whereFields[i], (String[]) whereValues.get(i));
							else
								result += db.update(tableName, cv, whereFields[i], null);
						} else
							result += db.update(tableName, cv, null, null);
					}

				}
				// Marked successful only after every update ran, so an exception leaves the
				// transaction unmarked and endTransaction rolls all rows back.
				db.setTransactionSuccessful();

			} catch (Exception e) {
				e.printStackTrace();
				// The count is reset because the rolled-back rows did not change.
				result = 0;
			} finally {
				// The database may be null if opening it threw, hence the guard before ending the
				// transaction.
				if (db != null && db.inTransaction())
					db.endTransaction();
			}

			if (result > 0) {
				context.getContentResolver().notifyChange(Uri.withAppendedPath(uri, result + ""), null);
			}
			return (int) result;
		} else {
			return 0;
		}
	}
}
