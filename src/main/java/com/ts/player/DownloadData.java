/*
 * Singleton over the titles table in download.db, opened through DbHelper for whatever context
 * utility resolves. Every read goes through query, which maps the fixed COLUMNS order onto
 * TitleInfo fields, and every write goes through UpdateOrInsert or UpdatePlayTime. The database
 * methods synchronize on the single instance, so calls from download threads and from the UI
 * thread run one at a time. Rows are matched only by province, city and title, with null parts
 * stored as empty strings.
 */
package com.ts.player;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The store of per-title download and playback state, one row per (province, city, title).
 * mnIsFinish: 10 new, 11 queued, 0 downloading (paused with mnConnectError 2), 1 finished,
 * 3 task deleted, 4 file deleted, 5 txt/web record. A null context uses utility's fallback.
 */
public class DownloadData {
	private static DownloadData sInstance = null;
	/**
	 * Public flag read by canRecord; while it is true, no error is shown.
	 */
	public static boolean bIsShowError = false;

	private static final String TABLE = "titles";
	/**
	 * Filled through key(), so every part is bound as a parameter rather than written into the
	 * SQL.
	 */
	private static final String KEY = "province=? AND city=? AND title=?";
	/**
	 * The order here is the index order that query reads, from 0 for province to 17 for
	 * downloadplay. Adding a column means changing both places.
	 */
	private static final String COLUMNS = "province, city, title, url, localurl, finishsize, totalsize, level, type, "
			+ "updatetime, playmode, isfinish, connecterror, acceptranges, favlevel, lastplaytime, lastaudiotime, downloadplay";

	private DbHelper mHelper = null;

	public static DownloadData Instance() {
		if (sInstance == null) {
			sInstance = new DownloadData();
		}
		return sInstance;
	}

	/**
	 * Whether downloads can be written under config.getRecordPath(). With bShowError the failure
	 * is reported once.
	 */
	public static boolean canRecord(boolean bShowError) {
		File dir = new File(config.getRecordPath());
		dir.mkdirs();
		// mkdirs can fail without throwing; these two checks are what decide the result.
		boolean bCan = dir.isDirectory() && dir.canWrite();
		if (!bCan && bShowError && !bIsShowError) {
			mainActivity.ShowMessage("存储卡不可用，无法下载。");
		}
		return bCan;
	}

	private synchronized SQLiteDatabase getDb(Context context) {
		Context c = utility.Instance().getContext(context);
		// With no context at all, there is no database. Every caller then does nothing, returns
		// its input or returns an empty result.
		if (c == null) {
			return null;
		}
		// The helper is resolved again on every call, so a new application context gets a new
		// helper. The create statement runs only when the database file is first created.
		mHelper = DbHelper.forContext(mHelper, c, "download.db", "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "province TEXT, city TEXT, title TEXT, url TEXT, localurl TEXT, finishsize INTEGER, totalsize INTEGER, "
				+ "level INTEGER, type TEXT, updatetime INTEGER, playmode INTEGER, isfinish INTEGER, "
				+ "connecterror INTEGER, acceptranges INTEGER, favlevel INTEGER, lastplaytime INTEGER, "
				+ "lastaudiotime INTEGER, downloadplay INTEGER)");
		return mHelper.getWritableDatabase();
	}

	private static String[] key(String province, String city, String title) {
		// Null parts become empty strings, because SQL '=' never matches NULL. A title stored with
		// a null city is found again by asking with either null or "".
		return new String[] { province == null ? "" : province, city == null ? "" : city,
				title == null ? "" : title };
	}

	/** Stores every field of t in its row, inserting the row when there is none. */
	public synchronized void UpdateOrInsert(Context context, TitleInfo t, boolean bUpdate) {
		SQLiteDatabase db = getDb(context);
		if (db == null || t == null) {
			return;
		}
		String[] k = key(t.mStrProvince, t.mStrCity, t.mStrTitle);
		ContentValues v = new ContentValues();
		v.put("province", k[0]);
		v.put("city", k[1]);
		v.put("title", k[2]);
		v.put("url", t.mStrUrl);
		v.put("localurl", t.mStrLocalUrl);
		v.put("finishsize", t.mnFinishSize);
		v.put("totalsize", t.mnTotalSize);
		v.put("level", t.mnLevel);
		v.put("type", t.mStrType);
		v.put("updatetime", t.mnUpdataTime);
		v.put("playmode", t.mPlayMode);
		v.put("isfinish", t.mnIsFinish);
		v.put("connecterror", t.mnConnectError);
		v.put("acceptranges", t.mnAcceptRanges);
		v.put("favlevel", t.mnFavLevel);
		v.put("lastplaytime", t.mnLastPlayTime);
		v.put("lastaudiotime", t.mnLastAudioTime);
		v.put("downloadplay", t.mbIsDownLoadPlay ? 1 : 0);
		// Update first: 0 rows changed means there is no row with this key, so one is inserted.
		// The table has no unique constraint, so this order is what keeps one row per key. A
		// second call with the same key overwrites the row.
		if (db.update(TABLE, v, KEY, k) == 0) {
			db.insert(TABLE, null, v);
		}
	}

	/**
	 * Stores t's play time and position into its row, keeping what others stored there, and
	 * returns the stored title with t's download-play flag. With no row, t is stored whole.
	 */
	public synchronized TitleInfo UpdatePlayTime(Context context, TitleInfo t) {
		SQLiteDatabase db = getDb(context);
		if (db == null || t == null) {
			return t;
		}
		ContentValues v = new ContentValues();
		v.put("lastplaytime", t.mnLastPlayTime);
		v.put("lastaudiotime", t.mnLastAudioTime);
		// Only the two play columns change, so sizes, status and favourite level stored by other
		// callers survive.
		if (db.update(TABLE, v, KEY, key(t.mStrProvince, t.mStrCity, t.mStrTitle)) == 0) {
			UpdateOrInsert(context, t, false);
			return t;
		}
		// Reads the row back so the caller gets its current fields. The instance lock is still
		// held, so no other write of this class can run in between.
		TitleInfo stored = getTitleInfo(context, t.mStrProvince, t.mStrCity, t.mStrTitle);
		stored.mbIsDownLoadPlay = t.mbIsDownLoadPlay;
		return stored;
	}

	private synchronized List<TitleInfo> query(Context context, String where, String[] args, String order) {
		List<TitleInfo> list = new ArrayList<TitleInfo>();
		SQLiteDatabase db = getDb(context);
		if (db == null) {
			return list;
		}
		// Only this class's fixed strings are pasted in as where and order; values travel in args.
		Cursor c = db.rawQuery("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE " + where
				+ (order == null ? "" : " ORDER BY " + order), args);
		try {
			while (c.moveToNext()) {
				TitleInfo t = new TitleInfo();
				t.mStrProvince = c.getString(0);
				t.mStrCity = c.getString(1);
				t.mStrTitle = c.getString(2);
				t.mStrUrl = c.getString(3);
				t.mStrLocalUrl = c.getString(4);
				t.mnFinishSize = c.getInt(5);
				t.mnTotalSize = c.getInt(6);
				t.mnLevel = c.getInt(7);
				t.mStrType = c.getString(8);
				t.mnUpdataTime = c.getLong(9);
				t.mPlayMode = c.getInt(10);
				t.mnIsFinish = c.getInt(11);
				t.mnConnectError = c.getInt(12);
				t.mnAcceptRanges = c.getInt(13);
				t.mnFavLevel = c.getInt(14);
				t.mnLastPlayTime = c.getInt(15);
				t.mnLastAudioTime = c.getInt(16);
				t.mbIsDownLoadPlay = c.getInt(17) != 0;
				t.mbIsDownLoadDB = true;
				list.add(t);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The stored row of the title, or null. */
	public TitleInfo getTitleInfo(Context context, String province, String city, String title) {
		List<TitleInfo> list = query(context, KEY, key(province, city, title), null);
		// Only the first match counts; UpdateOrInsert keeps one row per key.
		return list.size() > 0 ? list.get(0) : null;
	}

	/** Marked titles, highest mark first; bPlayable leaves out the "txt" ones. */
	public List<TitleInfo> getFavList(Context context, boolean bPlayable) {
		// Rows with favlevel 0 or below never appear. Equal marks keep insertion order through
		// _id.
		return query(context, "favlevel > 0" + (bPlayable ? " AND province <> ?" : ""),
				bPlayable ? new String[] { "txt" } : null, "favlevel DESC, _id");
	}

	/** Played titles, the last played first. */
	public List<TitleInfo> getLastPlay(Context context) {
		// Rows that were never played keep lastplaytime 0 and are left out.
		return query(context, "lastplaytime > 0", null, "lastplaytime DESC");
	}

	/** Queued and downloading (or paused) titles. */
	public List<TitleInfo> getUnfinish(Context context, boolean b) {
		// Paused rows are included, because pausing keeps isfinish at 0.
		return query(context, "isfinish = 0 OR isfinish = 11", null, "favlevel DESC, _id");
	}

	public List<TitleInfo> getfinish(Context context) {
		// Text records written by chapterDownloadRunnable also have isfinish 1, so they appear
		// here too.
		return query(context, "isfinish = 1", null, "favlevel DESC, _id");
	}

	public synchronized int getMaxFavLevel(Context context) {
		SQLiteDatabase db = getDb(context);
		if (db == null) {
			return 0;
		}
		Cursor c = db.rawQuery("SELECT MAX(favlevel) FROM " + TABLE, null);
		try {
			// MAX over an empty table yields a single NULL row, which getInt reads as 0.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	public synchronized void DeleteAll(Context context) {
		SQLiteDatabase db = getDb(context);
		if (db != null) {
			db.delete(TABLE, null, null);
		}
	}

	/** The download file: record path + "/" + province + city + title + ".mp4". */
	public void initFileName(Context context, TitleInfo t) {
		new File(config.getRecordPath()).mkdirs();
		// With province "p", city "c" and title "t", the file is the record path followed by
		// "/pct.mp4".
		t.mStrLocalUrl = config.getRecordPath() + "/" + t.mStrProvince + t.mStrCity + t.mStrTitle + ".mp4";
	}
}
