/*
 * Creates selectedlist.db at version 1 with the TopList, LocalSongsList and GameDownloadList
 * tables, and rebuilds them from scratch on any version change.
 */
package com.privaria.easyGame.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SelectedListOpenHelper extends SQLiteOpenHelper {

	private Context context = null;

	/**
	 * Package-private, so only classes in this package, such as SelectedListStore, can build it.
	 */
	SelectedListOpenHelper(Context c) {
		super(c, "selectedlist.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column names, including "detial" and "top_or_colume", must match the keys
		// SelectedListStore uses.
		db.execSQL("CREATE TABLE TopList (_id INTEGER PRIMARY KEY,name TEXT,type TEXT,image TEXT,detial TEXT,top_or_colume TEXT,game_id INTEGER)");

		db.execSQL("CREATE TABLE LocalSongsList (_id INTEGER PRIMARY KEY,name TEXT,type TEXT,checked INTEGER)");
		
		db.execSQL("CREATE TABLE GameDownloadList (_id INTEGER PRIMARY KEY,game_name TEXT,package_name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every table is dropped and made again by onCreate, so their rows are lost.
		db.execSQL("DROP TABLE IF EXISTS TopList");
		db.execSQL("DROP TABLE IF EXISTS LocalSongsList");
		db.execSQL("DROP TABLE IF EXISTS GameDownloadList");
		onCreate(db);
	}

}
