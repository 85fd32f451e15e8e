/*
 * Holds one usage record per package and activity pair (last-used time and launch count), with
 * static helpers that read and write these records through the content resolver at APP_USAGE_URI.
 * queryRecent returns the records with the newest first. recordUsage inserts a record on its first
 * launch and increments its count on later launches.
 */
package com.welrovan.macbookpro2018.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class AppDataLoader {
	public String packageName;
	public String activityName;
	public long lastUsedTime;
	public int useTimes;
	private static String[] COLUMNS = {"_id", "package", "activity", "last_used_time", "use_times"};
	
	/**
	 * Returns null when the provider gives no cursor or no rows; otherwise returns a list ordered
	 * by last_used_time, newest first. The size check runs after each add, so with count 3 and 5
	 * rows the list holds 3 entries, and a count of 0 or less never matches, so every row is
	 * returned.
	 */
	public static List queryRecent(Context context, int count) {
		List result = null;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(LauncherData.APP_USAGE_URI, COLUMNS,
				null,
				null,
				"last_used_time desc");
		if(cursor == null) {
			return result;
		}
		if(cursor.moveToFirst()) {
			result = new ArrayList();
			do {
				AppDataLoader appData = new AppDataLoader();
				appData.packageName = cursor.getString(cursor.getColumnIndex("package"));
				appData.activityName = cursor.getString(cursor.getColumnIndex("activity"));
				appData.lastUsedTime = cursor.getLong(cursor.getColumnIndex("last_used_time"));
				appData.useTimes = cursor.getInt(cursor.getColumnIndex("use_times"));
				result.add(appData);
				if(result.size() == count){
					break;
				}
			} while(cursor.moveToNext());
		}
		cursor.close();
		return result;
	}

	/**
	 * Null package or activity records nothing. With no cursor, or no matching row, a new row is
	 * inserted with use_times 1. Otherwise the first row's count is read and every matching row is
	 * updated with that count plus one and the current time, so a stored 4 becomes 5.
	 */
	public static void recordUsage(Context context, String pkg, String activity){
		if(pkg == null || activity == null){
			return;
		}
		long currentTime = System.currentTimeMillis();
		ContentValues values = new ContentValues();
		values.put("package", pkg);
		values.put("activity", activity);
		values.put("last_used_time", currentTime);
		// Starting count for the insert paths; the update path replaces it with the stored count
		// plus one.
		values.put("use_times", 1);
		ContentResolver resolver = context.getContentResolver();
		String[] usageArgs = new String[]{pkg, activity};
		Cursor cursor = resolver.query(LauncherData.APP_USAGE_URI, COLUMNS,
				"package=? and activity=?",
				usageArgs,
				null);
		if(cursor != null){
			if(cursor.getCount() == 0){
				resolver.insert(LauncherData.APP_USAGE_URI, values);
			} else if (cursor.moveToFirst()){
				int useTimes = cursor.getInt(cursor.getColumnIndex("use_times"));
				values.put("use_times", useTimes + 1);
				resolver.update(LauncherData.APP_USAGE_URI, values, "package=? and activity=?", usageArgs);
			} else {
				resolver.insert(LauncherData.APP_USAGE_URI, values);
			}
			cursor.close();
		} else {
			resolver.insert(LauncherData.APP_USAGE_URI, values);
		}
	}
}
