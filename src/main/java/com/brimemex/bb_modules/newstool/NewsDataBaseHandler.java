/*
 * Keeps news in one SQLite table keyed by the pair (id, type), so the same id can exist once per
 * news type. Each method opens the database, does one count, query or update, and closes it
 * through try-with-resources, so no connection is held between calls. replaceNews first reads the
 * read ids through getNews, then rewrites the type's rows in one transaction.
 */
package com.brimemex.bb_modules.newstool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The stored news: one row per item and news type (NewsToolFragment.BB_NEWS or CLIENT_NEWS) with
 * its read flag.
 */
public class NewsDataBaseHandler extends SQLiteOpenHelper {

	private static final String TABLE = "news";

	public NewsDataBaseHandler(Context context) {
		super(context, "news.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The read flag is stored as 0 or 1; the count and update methods test exactly these two
		// values.
		db.execSQL("CREATE TABLE IF NOT EXISTS news (id TEXT, type INTEGER, header TEXT, content TEXT, date TEXT, link TEXT, read INTEGER, PRIMARY KEY (id, type))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change discards all stored news and their read flags.
		db.execSQL("DROP TABLE IF EXISTS news");
		onCreate(db);
	}

	private int count(String where, String... args) {
		try (SQLiteDatabase db = getReadableDatabase()) {
			// queryNumEntries returns a long, which is narrowed to int here.
			return (int) DatabaseUtils.queryNumEntries(db, TABLE, where, args);
		}
	}

	public int getAllNewsUnReadCount() {
		return count("read = 0");
	}

	public int getAllNewsReadCount() {
		return count("read = 1");
	}

	public int getNewsUnReadCount(int newsType) {
		return count("read = 0 AND type = ?", String.valueOf(newsType));
	}

	public int getAllBBNewsUnReadCount() {
		return getNewsUnReadCount(NewsToolFragment.BB_NEWS);
	}

	public int getAllClientNewsUnReadCount() {
		return getNewsUnReadCount(NewsToolFragment.CLIENT_NEWS);
	}

	public void updateAllNewsReadStatus(int newsType, boolean read) {
		update(read, "type = ?", String.valueOf(newsType));
	}

	public void updateNewsReadStatus(String id, int newsType, boolean read) {
		update(read, "id = ? AND type = ?", id, String.valueOf(newsType));
	}

	private void update(boolean read, String where, String... args) {
		ContentValues values = new ContentValues();
		// true is stored as 1 and false as 0, matching the flags the counts test.
		values.put("read", read ? 1 : 0);
		try (SQLiteDatabase db = getWritableDatabase()) {
			db.update(TABLE, values, where, args);
		}
	}

	/**
	 * The news of the type, newest first.
	 */
	public ArrayList<NewsToolProfile> getNews(int newsType) {
		return query("type = ?", String.valueOf(newsType));
	}

	/**
	 * The item with the id, or null when there is none.
	 */
	public NewsToolProfile getNews(String id, int newsType) {
		ArrayList<NewsToolProfile> news = query("id = ? AND type = ?", id, String.valueOf(newsType));
		return news.isEmpty() ? null : news.get(0);
	}

	private ArrayList<NewsToolProfile> query(String where, String... args) {
		ArrayList<NewsToolProfile> news = new ArrayList<>();
		try (SQLiteDatabase db = getReadableDatabase();
			 Cursor cursor = db.query(TABLE, new String[]{"id", "header", "content", "date", "link", "read"}, where, args, null, null, "CAST(date AS INTEGER) DESC")) {
			while (cursor.moveToNext()) {
				// Only a read column equal to 1 counts as read.
				news.add(new NewsToolProfile(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5) == 1));
			}
		}
		return news;
	}

	/**
	 * Replaces the news of the type by the given ones; an item that was read before stays read.
	 */
	public void replaceNews(int newsType, ArrayList<NewsToolProfile> news) {
		// The read ids must be collected before the delete below, which would otherwise lose them.
		HashSet<String> readIds = new HashSet<>();
		for (NewsToolProfile node : getNews(newsType)) {
			if (node.isIsvisited())
				readIds.add(node.getId());
		}
		try (SQLiteDatabase db = getWritableDatabase()) {
			db.beginTransaction();
			try {
				// The new list replaces rather than merges: items missing from it are gone after
				// the commit.
				db.delete(TABLE, "type = ?", new String[]{String.valueOf(newsType)});
				for (NewsToolProfile node : news) {
					ContentValues values = new ContentValues();
					values.put("id", node.getId());
					values.put("type", newsType);
					values.put("header", node.getTitle());
					values.put("content", node.getContent());
					values.put("date", node.getDate());
					values.put("link", node.getVideoDownloadLink());
					values.put("read", readIds.contains(node.getId()) ? 1 : 0);
					// If the new list holds an id twice, only the last copy stays, because
					// CONFLICT_REPLACE overwrites the row with the same (id, type).
					db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
				}
				// Without this mark endTransaction rolls back, so an exception during the inserts
				// leaves the old news in place.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}
}
