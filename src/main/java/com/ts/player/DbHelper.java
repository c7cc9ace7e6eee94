package com.ts.player;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens one database file of DownloadData or RtspData, creating its table on first use.
 */
final class DbHelper extends SQLiteOpenHelper {
	private final String createSql;

	DbHelper(Context context, String name, String createSql) {
		super(context, name, null, 1);
		this.createSql = createSql;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
