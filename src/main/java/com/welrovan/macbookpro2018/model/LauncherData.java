/*
 * ContentProvider that stores launcher data in SQLite through a DatabaseHelper. Each operation
 * hands its uri and selection to UriSelection, which supplies the table name and the where clause,
 * then runs the SQLiteDatabase call. Inserts, updates and deletes notify observers only when they
 * change at least one row. Queries register the uri on the returned cursor, so observers hear of
 * later changes.
 */
package com.welrovan.macbookpro2018.model;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class LauncherData extends ContentProvider {

	/**
	 * These uris carry notify=true, which notifyChangeIfNeeded accepts, so every change made
	 * through them is broadcast.
	 */
	public static final Uri APP_INFO_URI =

			 Uri.parse("content://com.iphonex.ilauncher.provider/appinfo_table?notify=true") ;


		

	public static final Uri FOLDER_INFO_URI =

			 Uri.parse("content://com.iphonex.ilauncher.provider/folderinfo_table?notify=true") ;
	

	public static final Uri APP_USAGE_URI =

			 Uri.parse("content://com.iphonex.ilauncher.provider/app_usage_table?notify=true") ;


	private SQLiteOpenHelper dbHelper;
	
	/**
	 * Notifies when the parameter is absent or exactly "true"; any other value, such as "false",
	 * suppresses the notification.
	 */
	private void notifyChangeIfNeeded(Uri uri) {
		final String param = uri.getQueryParameter("notify");
		if(param == null || "true".equals(param)) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		UriSelection s = new UriSelection(uri, selection, selectionArgs);
		// A count of 0 sends no notification. Otherwise observers are notified on the caller's
		// original uri.
		int count = dbHelper.getWritableDatabase().delete(s.table, s.selection, s.selectionArgs);
		if(count > 0) {
			notifyChangeIfNeeded(uri);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// The type is the dir form when the parsed selection is empty, and the item form
		// otherwise.
		final UriSelection s = new UriSelection(uri, null, null);
		return TextUtils.isEmpty(s.selection) ? 
				"vnd.android.cursor.dir/" + s.table : "vnd.android.cursor.item/" + s.table;   
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		final UriSelection s = new UriSelection(uri);
		// SQLiteDatabase.insert returns -1 on failure, so a failed insert returns null and sends
		// no notification. On success the caller gets the uri with the new row id appended.
		long rowId = dbHelper.getWritableDatabase().insert(s.table, null, values);
		Uri result = null;
		if(rowId > 0) {
			result = ContentUris.withAppendedId(uri, rowId);
			notifyChangeIfNeeded(result);
		}
		return result;
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; SQLiteOpenHelper opens or creates the database on the first
		// getWritableDatabase call.
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		final UriSelection s = new UriSelection(uri, selection, selectionArgs);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(s.table);
		Cursor result = qb.query(dbHelper.getWritableDatabase(), projection, s.selection, s.selectionArgs, null, null, sortOrder);
		// Ties the cursor to this uri, so notifyChange on it tells the cursor's observers that its
		// data changed.
		result.setNotificationUri(getContext().getContentResolver(), uri);
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		final UriSelection s = new UriSelection(uri, selection, selectionArgs);
		// Like delete, it notifies only when at least one row changed.
		int result = dbHelper.getWritableDatabase().update(s.table, values, s.selection, s.selectionArgs);
		if(result > 0){
			notifyChangeIfNeeded(uri);
		}
		return result;
	}

}
