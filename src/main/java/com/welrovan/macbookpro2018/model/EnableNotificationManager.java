/*
 * Keeps the set of package names enabled for notifications, read from a text file in the app
 * storage directory when the singleton is first created. addEnabledApp and removeEnabledApp change
 * only the in-memory set, and nothing reaches disk until save rewrites the whole file. isEnabled
 * answers from memory alone.
 */
package com.welrovan.macbookpro2018.model;

import android.util.Log;

import com.welrovan.macbookpro2018.utils.AppStorage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EnableNotificationManager {
	private static String TAG = EnableNotificationManager.class.getSimpleName();
	static EnableNotificationManager instance;
	/**
	 * Key and value are both the package name, which makes the map act as a set; save writes the
	 * values.
	 */
	private Map enabledApps = new HashMap();

	/**
	 * The first call also reads the saved list from disk, so the set is ready before the first
	 * lookup.
	 */
	public static EnableNotificationManager getInstance() {
		if (instance == null) {
			instance = new EnableNotificationManager();
			instance.init();
		}
		return instance;
	}

	private void init() {
		load();
	}

	private String getFilePath() {
		StringBuilder sb = new StringBuilder();
		sb.append(AppStorage.getFileDir());
		sb.append(File.separator);
		sb.append("enable_notification_list");
		return sb.toString();
	}

	/**
	 * A missing file leaves the set as it is; otherwise it is cleared and refilled with one entry
	 * per nonempty line. A read error is logged and ends the read, keeping the names loaded so
	 * far.
	 */
	private void load() {
		String path = getFilePath();
		File f = new File(path);
		if (!f.exists()) {
			return;
		}
		enabledApps.clear();
		try {
			InputStream inputStream = new FileInputStream(f);
			if (inputStream != null) {
				InputStreamReader inputreader = new InputStreamReader(inputStream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line;
				while ((line = buffreader.readLine()) != null) {
					if (line.length() > 0) {
						Log.e(TAG, "readEnableApps add " + line);
						line = line.replace("\n", "");
						enabledApps.put(line, line);
					}
				}
				inputStream.close();
			}
		} catch (FileNotFoundException e) {
			Log.e(TAG, "readEnableApps FileNotFoundException=" + e.getMessage());
		} catch (java.io.IOException e) {
			Log.e(TAG, "readEnableApps e=" + e.getMessage());
		}
	}

	/**
	 * True only for an exact package name that was loaded or added.
	 */
	public boolean isEnabled(String packageName) {
		return enabledApps != null && enabledApps.get(packageName) != null;
	}

	/**
	 * Recreates the file with one name per line in map iteration order, encoded as UTF-8,
	 * replacing its previous contents; an I/O failure is only printed.
	 */
	public void save() {
		String path = getFilePath();
		File f = new File(path);
		try {
			f.createNewFile();
			FileOutputStream fio = new FileOutputStream(f);
			OutputStreamWriter myOutWriter = new OutputStreamWriter(fio, "UTF-8");
			BufferedWriter writer = new BufferedWriter(myOutWriter);
			Collection keys = enabledApps.values();
			Iterator its = keys.iterator();
			while (its.hasNext()) {
				String content = (String) its.next();
				writer.write(content + "\n");
				Log.e(TAG, "saveEnalbledApps add " + content);
			}
			writer.close();
			myOutWriter.close();
			fio.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adding a name already present replaces it with itself, so duplicates never occur; removing
	 * an absent name changes nothing.
	 */
	public void addEnabledApp(String packageName) {
		Log.e(TAG, "addEnalbedApp app=" + packageName);
		enabledApps.put(packageName, packageName);
		Log.e(TAG, "addEnalbedApp mEnableAppMap.size=" + enabledApps.size());
	}

	public void removeEnabledApp(String packageName) {
		Log.e(TAG, "removeEnalbedApp app=" + packageName);
		enabledApps.remove(packageName);
		Log.e(TAG, "removeEnalbedApp mEnableAppMap.size=" + enabledApps.size());
	}
}
