/*
 * Reads and writes the TopList and GameDownloadList tables of selectedlist.db. The helper and
 * database are static, so every instance shares one connection: open() must run before any other
 * method, or the database field is still null, and close() clears both fields for all instances
 * until open() runs again. Query methods that return a Cursor move it to the first row and leave
 * closing it to the caller.
 */
package com.privaria.easyGame.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SelectedListStore {

	private static SQLiteDatabase database = null;
	private static SelectedListOpenHelper helper = null;

	private Context context = null;

	private SelectedListStore store = null;

	public SelectedListStore() {
	}

	public SelectedListStore(Context c) {
		context = c;
	}

	public void open() throws SQLException {
		// Each object is built only if absent, so repeated open() calls reuse the existing
		// connection.
		if (helper == null) {
			helper = new SelectedListOpenHelper(context);
		}
		if (null == database) {
			database = helper.getWritableDatabase();
		}
	}

	public void close() {
		if (null != helper) {
			try {
				helper.close();
			} catch (Exception e) {
				Log.v("dragon close", "mDatabaseHelper error ", e);
			} finally {
				helper = null;
			}
		}

		if (null != database) {
			try {
				database.close();
			} catch (Exception e) {
				Log.v("dragon close", "mSQLiteDatabase error ", e);
			} finally {
				database = null;
			}
		}
	}

	public long insertTopItem(String name, String type, String image,
			String detial, String top_or_colume, Integer game_id) {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("type", type);
		cv.put("image", image);
		cv.put("detial", detial);
		cv.put("top_or_colume", top_or_colume);
		cv.put("game_id", game_id);
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return database.insert("TopList", "_id", cv);
	}

	public long insertDownload(String game_name, String package_name) {

		ContentValues cv = new ContentValues();
		cv.put("game_name", game_name);
		cv.put("package_name", package_name);
		return database.insert("GameDownloadList", "_id", cv);
	}

	public boolean deleteTopItem(String image) {
		// True when at least one row was removed; a null image becomes the text "null" through
		// String.valueOf and matches only rows holding that text.
		return database.delete("TopList", "image=?",
				new String[] { String.valueOf(image) }) > 0;
	}

	public Cursor queryTopList() {
		return database.query("TopList", new String[] {
				"_id", "name", "type",
				"image", "detial",
				"top_or_colume", "game_id" }, null,
				null, null, null, null);
	}

	public boolean isGameDownloaded(String packagename) {

		// Only the first matching row is examined: it counts as downloaded unless its game_name is
		// null or ends with "NO", so "FooNO" gives false and "Foo" gives true.
		Cursor cur = database.query(true, "GameDownloadList",
				new String[] { "_id", "game_name",
						"package_name" },
				"package_name=?",
				new String[] { String.valueOf(packagename) }, null, null, null, null);

		if (cur != null) {
			cur.moveToFirst();
			if (cur.getCount() > 0) {
				String name = cur.getString(cur
						.getColumnIndex("game_name"));

				if (!(name == null || name.endsWith("NO"))) {
					cur.close();
					return true;
				}
			}
			cur.close();
		}

		return false;
	}

	/**
	 * Returns the first matching row's game_name, or null when no row matches.
	 */
	public String getGameName(String packagename) {
		String gameName = null;
		Cursor cur = database.query(true, "GameDownloadList",
				new String[] { "_id", "game_name",
						"package_name" },
				"package_name=?",
				new String[] { String.valueOf(packagename) }, null, null, null, null);

		if (cur != null) {
			cur.moveToFirst();
			if (cur.getCount() > 0) {
				gameName = cur.getString(cur
						.getColumnIndex("game_name"));
			}
			Log.e("shen", "flag =" + gameName);
			cur.close();
		}

		return gameName;
	}

	public Cursor queryTopListByImage(String image) throws SQLException {
		Cursor cur = database.query(true, "TopList",
				new String[] { "_id", "name",
						"type", "image",
						"detial", "top_or_colume",
						"game_id" }, "image=?",
				new String[] { String.valueOf(image) }, null, null, null, null);

		if (cur != null) {
			cur.moveToFirst();
		}

		return cur;
	}

	/**
	 * Unlike queryTopListByImage, this leaves out the game_id column.
	 */
	public Cursor queryTopListByType(String type) throws SQLException {
		Cursor cur = database.query(true, "TopList",
				new String[] { "_id", "name",
						"type", "image",
						"detial", "top_or_colume" },
				"type=?", new String[] { String.valueOf(type) }, null, null,
				null, null);

		if (cur != null) {
			cur.moveToFirst();
		}

		return cur;
	}

	public boolean clearTopList() {
		// _id is an INTEGER PRIMARY KEY and never null, so every row is deleted; the method always
		// returns true, and failures surface as a thrown SQLException.
		String sql = "DELETE FROM TopList WHERE  _id is not NULL";
		
		database.execSQL(sql);

		return true;
	}

}
