/*
 * Opens the launcher's SQLite database at schema version 3 and creates three tables, one each for
 * app entries, folders and app usage, when they are absent.
 */
package com.welrovan.macbookpro2018.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {
	private Context context;

	public DatabaseHelper(Context context) {
		super(context, "laucher.db", null, 3);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// folder_id matches the folderId that FolderInfo.addItem stamps on each app it takes in;
		// icons are kept as BLOB columns.
		db.execSQL("CREATE TABLE IF NOT EXISTS appinfo_table "
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, package VARCHAR, activity VARCHAR, title VARCHAR, folder_id LONG, page INTEGER, position INTEGER, issystem INTEGER, icon BLOB)");

		db.execSQL("CREATE TABLE IF NOT EXISTS folderinfo_table "
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, folder_id LONG, title VARCHAR, page INTEGER, position INTEGER, icon BLOB)");

		db.execSQL("CREATE TABLE IF NOT EXISTS app_usage_table " + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, package VARCHAR, activity VARCHAR, last_used_time LONG, use_times INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any old version other than 3 reruns onCreate; IF NOT EXISTS keeps tables already
		// present, so only missing tables are added and existing columns stay as they are.
		if (oldVersion != 3) {
			if (oldVersion == 4) {
				db.execSQL("DROP TABLE IF EXISTS app_usage_table");
			}
			onCreate(db);
		}
	}
}
