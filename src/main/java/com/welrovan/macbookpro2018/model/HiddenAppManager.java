/*
 * Tracks which launcher activities are hidden, keyed by activity name. The first getInstance call
 * loads names from a hidden_list file in app storage. addHiddenApp and removeHiddenApp keep an
 * AppInfo list and the name list in step, and save writes the names back. After a restart the
 * AppInfo list starts empty while isHidden still answers from the loaded names.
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
import java.util.ArrayList;

/**
 * Singleton holding hidden apps; the list keeps AppInfo objects for this run, while the list of
 * activity class names is what goes to disk.
 */
public class HiddenAppManager {
	private static String TAG = HiddenAppManager.class.getSimpleName();
	static HiddenAppManager instance;
	/**
	 * AppInfo entries added in this run, at most one per activity name.
	 */
	private ArrayList hiddenAppList = new ArrayList();
	/**
	 * Activity names without duplicates; the only source for isHidden and save.
	 */
	private ArrayList hiddenActivities = new ArrayList();

	public static HiddenAppManager getInstance() {
		if (instance == null) {
			instance = new HiddenAppManager();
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
		sb.append("hidden_list");
		return sb.toString();
	}

	/**
	 * A missing file leaves the lists as they are; otherwise names are reloaded, skipping empty
	 * lines and repeats. An I/O error is logged and ends the read early, keeping the names read so
	 * far.
	 */
	private void load() {
		String path = getFilePath();
		File f = new File(path);
		if (!f.exists()) {
			return;
		}
		hiddenActivities.clear();
		try {
			InputStream inputStream = new FileInputStream(f);
			if (inputStream != null) {
				InputStreamReader inputreader = new InputStreamReader(inputStream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line;
				while ((line = buffreader.readLine()) != null) {
					if (line.length() > 0) {
						Log.e(TAG, "readHiddenApps add " + line);
						line = line.replace("\n", "");
						if (!hiddenActivities.contains(line)) {
							hiddenActivities.add(line);
						}
					}
				}
				inputStream.close();
			}
		} catch (FileNotFoundException e) {
			Log.e(TAG, "e=" + e.getMessage());
		} catch (java.io.IOException e) {
			Log.d("TestFile", e.getMessage());
		}
	}

	/**
	 * Checks for duplicates by activity name, so hiding the same app again keeps the first AppInfo
	 * object and leaves the name list unchanged.
	 */
	public void addHiddenApp(AppInfo app) {
		Log.e(TAG, "addHiddenApp app=" + app.title);
		boolean found = false;
		for (int j = 0; j < hiddenAppList.size(); j++) {
			AppInfo ainfo = (AppInfo) hiddenAppList.get(j);
			if (app.activityName.equals(ainfo.activityName)) {
				found = true;
				break;
			}
		}
		if (!found) {
			hiddenAppList.add(app);
		}
		// Stores the activity class name, so isHidden must be given the same kind of name.
		if (!hiddenActivities.contains(app.activityName)) {
			hiddenActivities.add(app.activityName);
		}
		Log.e(TAG, "addHiddenApp mHiddenList.size=" + hiddenActivities.size() + ", mHiddenAppList.size=" + hiddenAppList.size());
	}

	/**
	 * Matches by exact string equality against the stored activity names.
	 */
	public boolean isHidden(String activityName) {
		if (hiddenActivities == null) {
			return false;
		}
		return hiddenActivities.contains(activityName);
	}

	/**
	 * Returns the live list itself, so changes made by callers show up here.
	 */
	public ArrayList getHiddenApps() {
		return hiddenAppList;
	}

	public void removeHiddenApp(AppInfo app) {
		Log.e(TAG, "removeHiddenApp app=" + app.title);
		boolean found = false;
		int foundIndex = -1;
		// The loop runs to the end and keeps the last match, though addHiddenApp allows only one
		// entry per name.
		for (int j = 0; j < hiddenAppList.size(); j++) {
			AppInfo ainfo = (AppInfo) hiddenAppList.get(j);
			if (app.activityName.equals(ainfo.activityName)) {
				found = true;
				foundIndex = j;
			}
		}
		if (found && foundIndex != -1) {
			hiddenAppList.remove(foundIndex);
		}
		// ArrayList.remove(Object) drops the first equal name, which is the only one since names
		// are kept unique.
		if (hiddenActivities.contains(app.activityName)) {
			hiddenActivities.remove(app.activityName);
		}
		Log.e(TAG, "removeHiddenApp mHiddenList.size=" + hiddenActivities.size() + ", mHiddenAppList.size=" + hiddenAppList.size());
	}

	/**
	 * Overwrites the file with the activity names only; hidden AppInfo objects are not persisted.
	 */
	public void save() {
		// Names go out in the order they were loaded or added, each followed by a newline, encoded
		// as UTF-8; an I/O failure is only printed.
		String path = getFilePath();
		File f = new File(path);
		try {
			f.createNewFile();
			FileOutputStream fio = new FileOutputStream(f);
			OutputStreamWriter myOutWriter = new OutputStreamWriter(fio, "UTF-8");
			BufferedWriter writer = new BufferedWriter(myOutWriter);
			for (int i = 0; i < hiddenActivities.size(); i++) {
				String content = (String) hiddenActivities.get(i);
				writer.write(content + "\n");
				Log.e(TAG, "saveHiddenApps add " + content);
			}
			writer.close();
			myOutWriter.close();
			fio.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
