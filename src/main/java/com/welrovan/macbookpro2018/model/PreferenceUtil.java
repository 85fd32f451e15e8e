/*
 * Reads and writes values in the default shared preferences and caches each key in a static map
 * per type, so repeated reads skip SharedPreferences. Writes commit synchronously, then update the
 * cache. Once a key is cached, a value changed other than through these put methods is not seen.
 */
package com.welrovan.macbookpro2018.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class PreferenceUtil {
	private static Map stringCache = new HashMap();
	private static Map intCache = new HashMap();
	private static Map booleanCache = new HashMap();

	/**
	 * The first read caches the stored value or def, so a later call with a different def still
	 * returns the first result for that key.
	 */
	public static int getInt2(Context context, String key, int def) {
		Integer value = (Integer) intCache.get(key);
		if (value == null) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			value = sp.getInt(key, def);
			intCache.put(key, value);
		}
		return value.intValue();
	}

	/**
	 * An absent key with a null def caches null, which counts as a miss, so such reads go back to
	 * SharedPreferences each time.
	 */
	public static String getString2(Context context, String key, String def) {
		String value = (String) stringCache.get(key);
		if (value == null) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			value = sp.getString(key, def);
			stringCache.put(key, value);
		}
		return value;
	}

	public static boolean getBoolean2(Context context, String key, boolean def) {
		Boolean value = (Boolean) booleanCache.get(key);
		if (value == null) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			value = sp.getBoolean(key, def);
			booleanCache.put(key, value);
		}
		return value.booleanValue();
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		// commit writes to disk synchronously before the cache is updated, so a read that follows
		// sees the new value.
		editor.commit();
		intCache.put(key, value);
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
		stringCache.put(key, value);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
		booleanCache.put(key, Boolean.valueOf(value));
	}
}
