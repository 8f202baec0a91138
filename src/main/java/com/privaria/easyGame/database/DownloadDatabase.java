/*
 * SQLite table of downloads keyed by unique apk name, one row per APK. save writes a whole
 * DownloadInfo as update-or-insert, and query maps rows back into new DownloadInfo objects. Rows
 * come out in insertion order by _id.
 */
package com.privaria.easyGame.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The downloads MultiDownloadService knows, one row per apk name, with state and progress.
 */
public class DownloadDatabase extends SQLiteOpenHelper {

	/**
	 * state: 1 downloading, 2 waiting, 3 paused, 4 finished, 5 failed. progress: 0 to 100.
	 */
	public static class DownloadInfo {
		/**
		 * Stored in app_id, not in the table's own _id.
		 */
		public int id;
		public String apkName;
		public String downloadUrl;
		public String appName;
		public String iconUrl;
		public String size;
		public String packageName;
		public int state;
		public int progress;
	}

	public DownloadDatabase(Context c) {
		// Version 1 of download.db; raising it runs onUpgrade.
		super(c, "download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE DownloadList (_id INTEGER PRIMARY KEY,app_id INTEGER,apk_name TEXT UNIQUE,download_url TEXT,app_name TEXT,icon_url TEXT,size TEXT,package_name TEXT,state INTEGER,progress INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade drops every stored download and starts with an empty table.
		db.execSQL("DROP TABLE IF EXISTS DownloadList");
		onCreate(db);
	}

	public void save(DownloadInfo info) {
		ContentValues values = new ContentValues();
		values.put("app_id", info.id);
		values.put("apk_name", info.apkName);
		values.put("download_url", info.downloadUrl);
		values.put("app_name", info.appName);
		values.put("icon_url", info.iconUrl);
		values.put("size", info.size);
		values.put("package_name", info.packageName);
		values.put("state", info.state);
		values.put("progress", info.progress);
		SQLiteDatabase db = getWritableDatabase();
		// Updates first because apk_name is UNIQUE, so a second insert for the same name would
		// fail. Zero rows updated means the name is new.
		if (db.update("DownloadList", values, "apk_name=?", new String[] { info.apkName }) == 0) {
			db.insert("DownloadList", null, values);
		}
	}

	public void delete(String apkName) {
		getWritableDatabase().delete("DownloadList", "apk_name=?", new String[] { apkName });
	}

	public DownloadInfo getInfo(String apkName) {
		ArrayList<DownloadInfo> infos = query("apk_name=?", apkName);
		// Names are unique, so at most one row matches; no match gives null.
		return infos.isEmpty() ? null : infos.get(0);
	}

	public ArrayList<DownloadInfo> getInfos(int state) {
		// The state is bound as text, for example 3 as "3".
		return query("state=?", String.valueOf(state));
	}

	private ArrayList<DownloadInfo> query(String where, String arg) {
		ArrayList<DownloadInfo> infos = new ArrayList<DownloadInfo>();
		// Ordered by _id, so older downloads come first. An empty result gives an empty list, not
		// null.
		Cursor c = getReadableDatabase().query("DownloadList", null, where, new String[] { arg },
				null, null, "_id");
		while (c.moveToNext()) {
			DownloadInfo info = new DownloadInfo();
			info.id = c.getInt(c.getColumnIndex("app_id"));
			info.apkName = c.getString(c.getColumnIndex("apk_name"));
			info.downloadUrl = c.getString(c.getColumnIndex("download_url"));
			info.appName = c.getString(c.getColumnIndex("app_name"));
			info.iconUrl = c.getString(c.getColumnIndex("icon_url"));
			info.size = c.getString(c.getColumnIndex("size"));
			info.packageName = c.getString(c.getColumnIndex("package_name"));
			info.state = c.getInt(c.getColumnIndex("state"));
			info.progress = c.getInt(c.getColumnIndex("progress"));
			infos.add(info);
		}
		// Closed after the last row, since each DownloadInfo already holds its own values.
		c.close();
		return infos;
	}
}
