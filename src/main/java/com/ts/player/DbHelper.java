/*
 * SQLiteOpenHelper that takes its file name and create statement as parameters, so DownloadData
 * and RtspData can share it. forContext swaps the helper whenever the application context changes.
 */
package com.ts.player;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens one database file of DownloadData or RtspData, creating its table on first use.
 */
final class DbHelper extends SQLiteOpenHelper {
	private final String createSql;
	private final Context context;

	DbHelper(Context context, String name, String createSql) {
		// Version 1 with an empty onUpgrade, so a changed createSql never alters a table that
		// already exists in the file.
		super(context, name, null, 1);
		this.createSql = createSql;
		this.context = context;
	}

	/**
	 * The helper for the application context of c: the old one while that context stays, else a
	 * new one (each test, or a new process, brings a new application).
	 */
	static DbHelper forContext(DbHelper old, Context c, String name, String createSql) {
		// Comparing application contexts rather than the callers' contexts lets every activity of
		// one process reuse the same helper.
		c = c.getApplicationContext();
		if (old != null && old.context == c) {
			return old;
		}
		if (old != null) {
			// The old helper is closed before it is replaced, which releases its open database.
			old.close();
		}
		return new DbHelper(c, name, createSql);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
