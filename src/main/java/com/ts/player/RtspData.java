/*
 * Stores the catalogue in one SQLite table in rtsp.db and answers each level of the tree with a
 * SQL query. Every call goes through getDb, which resolves the context through utility and yields
 * nothing when none is found: queries then return empty lists and writes do nothing. Reads run
 * through query, which copies each cursor row into a String array, so the cursor is closed before
 * anything is returned. Both insert methods end in store, the only write path besides DeleteAll.
 */
package com.ts.player;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The net-book catalogue: category mode (1..7) -> province -> city (book) -> titles, kept in
 * insertion order. A title starting with "#" is a header whose URL is the book's page. A null
 * mode matches every mode.
 */
public class RtspData {
	private static RtspData sInstance = null;
	private static final String TABLE = "rtsp";

	/**
	 * Reassigned from DbHelper.forContext on every getDb call.
	 */
	private DbHelper mHelper = null;

	public static RtspData Instance() {
		if (sInstance == null) {
			sInstance = new RtspData();
		}
		return sInstance;
	}

	/**
	 * Synchronized on the shared instance, as are query, store and DeleteAll, so helper swaps and
	 * writes never interleave.
	 */
	private synchronized SQLiteDatabase getDb(Context context) {
		Context c = utility.Instance().getContext(context);
		if (c == null) {
			return null;
		}
		mHelper = DbHelper.forContext(mHelper, c, "rtsp.db", "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "province TEXT, city TEXT, title TEXT, mode TEXT, url TEXT)");
		return mHelper.getWritableDatabase();
	}

	private synchronized List<String[]> query(Context context, String sql, String[] args) {
		List<String[]> rows = new ArrayList<String[]>();
		SQLiteDatabase db = getDb(context);
		// Without a context the caller gets an empty list, never null.
		if (db == null) {
			return rows;
		}
		Cursor c = db.rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				String[] row = new String[c.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = c.getString(i);
				}
				rows.add(row);
			}
		} finally {
			// The finally block closes the cursor even if reading a column throws.
			c.close();
		}
		return rows;
	}

	/**
	 * Builds the bind arguments with the values first and the mode last, matching the SQL, where
	 * modeClause always comes after the other placeholders; for example, args("3", "P") gives
	 * {"P", "3"}.
	 */
	private static String[] args(String mode, String... values) {
		List<String> list = new ArrayList<String>();
		for (String v : values) {
			list.add(v);
		}
		if (mode != null) {
			list.add(mode);
		}
		return list.toArray(new String[list.size()]);
	}

	private static String modeClause(String mode) {
		// A null mode adds neither a filter nor an argument, so the placeholders and the args stay
		// in step.
		return mode == null ? "" : " AND mode=?";
	}

	public List<String> getProvincs(Context context, String mode) {
		List<String> list = new ArrayList<String>();
		// WHERE 1=1 lets the mode clause start with AND even when there is no other condition.
		// GROUP BY with ORDER BY MIN(_id) lists each province once, in the order it was first
		// inserted.
		for (String[] row : query(context, "SELECT province FROM " + TABLE + " WHERE 1=1" + modeClause(mode)
				+ " GROUP BY province ORDER BY MIN(_id)", args(mode))) {
			list.add(row[0]);
		}
		return list;
	}

	public List<String> getCityOfProvinc(Context context, String province, boolean b, String mode) {
		List<String> list = new ArrayList<String>();
		// Uses the same scheme for the cities of one province: each listed once, in
		// first-insertion order.
		for (String[] row : query(context, "SELECT city FROM " + TABLE + " WHERE province=?" + modeClause(mode)
				+ " GROUP BY city ORDER BY MIN(_id)", args(mode, province))) {
			list.add(row[0]);
		}
		return list;
	}

	public List<TitleInfo> getTitleInfoOfCity(Context context, String province, String city, String mode) {
		List<TitleInfo> list = new ArrayList<TitleInfo>();
		// ORDER BY _id returns the titles in the order they were inserted.
		for (String[] row : query(context, "SELECT province, city, title, url FROM " + TABLE
				+ " WHERE province=? AND city=?" + modeClause(mode) + " ORDER BY _id", args(mode, province, city))) {
			TitleInfo t = new TitleInfo();
			t.mStrProvince = row[0];
			t.mStrCity = row[1];
			t.mStrTitle = row[2];
			t.mStrUrl = row[3];
			list.add(t);
		}
		return list;
	}

	/** The books whose name contains text, one entry per (province, city). */
	public List<TitleInfo> searchCity(Context context, String text) {
		List<TitleInfo> list = new ArrayList<TitleInfo>();
		// The text is wrapped in % for a substring match, and a % or _ inside it also acts as a
		// wildcard. An empty text matches every book, which LoadXml uses to test whether the
		// catalogue holds anything.
		for (String[] row : query(context, "SELECT province, city FROM " + TABLE
				+ " WHERE city LIKE ? GROUP BY province, city ORDER BY MIN(_id)", args(null, "%" + text + "%"))) {
			TitleInfo t = new TitleInfo();
			t.mStrProvince = row[0];
			t.mStrCity = row[1];
			list.add(t);
		}
		return list;
	}

	public videodata getVideoData(Context context, String province, String city, String title) {
		// Looks up by the full province, city and title key across all modes; when several rows
		// match, the first row the query returns wins, and null means no match.
		List<String[]> rows = query(context, "SELECT url FROM " + TABLE + " WHERE province=? AND city=? AND title=?",
				args(null, province, city, title));
		if (rows.size() == 0) {
			return null;
		}
		videodata video = new videodata();
		video.mStrUrl = rows.get(0)[0];
		return video;
	}

	/**
	 * Adds a title. url2 is the main link and url1 the other one (either may be null). A book
	 * already in the catalogue keeps its mode; mode gives the mode of a new book.
	 */
	public void FirstInsert(Context context, String catId, String catRootName, String title, String mode,
			String url1, String url2, String s8, Object x9) {
		store(context, catId, catRootName, title, mode, url2 != null ? url2 : url1, false);
	}

	/** As FirstInsert, but a title already in the book gets the new link instead. */
	public void InsertOrUpdate(Context context, String catId, String catRootName, String title, String mode,
			String url1, String url2, String s8, Object x9) {
		store(context, catId, catRootName, title, mode, url2 != null ? url2 : url1, true);
	}

	private synchronized void store(Context context, String province, String city, String title, String mode,
			String url, boolean bUpdate) {
		SQLiteDatabase db = getDb(context);
		if (db == null) {
			return;
		}
		ContentValues v = new ContentValues();
		v.put("url", url);
		// With bUpdate set, an existing title only gets its url replaced; its province, city,
		// title and mode stay as they were.
		if (bUpdate && db.update(TABLE, v, "province=? AND city=? AND title=?",
				new String[] { province, city, title }) > 0) {
			return;
		}
		// Reached when nothing was updated or bUpdate is false, and it always inserts a new row,
		// so FirstInsert adding the same title twice gives two rows.
		List<String[]> rows = query(context, "SELECT mode FROM " + TABLE + " WHERE province=? AND city=? LIMIT 1",
				args(null, province, city));
		v.put("province", province);
		v.put("city", city);
		v.put("title", title);
		// The mode comes from any existing row of the book. For example, a book first stored with
		// mode "2" and later given a title with mode "5" still records "2".
		v.put("mode", rows.size() > 0 ? rows.get(0)[0] : mode);
		db.insert(TABLE, null, v);
	}

	public synchronized void DeleteAll(Context context) {
		SQLiteDatabase db = getDb(context);
		if (db != null) {
			// Empties the table, but AUTOINCREMENT never reuses ids, so _id order still follows
			// insertion after a reload.
			db.delete(TABLE, null, null);
		}
	}
}
