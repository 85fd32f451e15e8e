/*
 * Turns a theme archive or an already extracted theme directory into a ThemeInfo holding file
 * paths and display settings. unzipTheme extracts the archive with unzip, which checks each
 * entry's target through entryFile, then hands the directory to readTheme. readTheme scans only
 * the top level of that directory: it records the known image paths, collects the screenshots
 * folder, and passes Info.xml to parseInfo and view.xml to parseView. Both parsers read their file
 * as UTF-8 JSON text. A theme counts as readable only when its info file supplies a name;
 * otherwise readTheme returns null.
 */
package com.welrovan.macbookpro2018.model;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import com.welrovan.macbookpro2018.utils.AppStorage;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeInfo {
	private static String TAG = ThemeInfo.class.getSimpleName();
	/**
	 * These names are matched exactly and case-sensitively against entries at the top level of a
	 * theme directory by readTheme.
	 */
	public static String infoFileName = "Info.xml";
	public static String viewFileName = "view.xml";

	public static String picFileName = "pic.jpg";
	public static String wallpaper1FileName = "wallpaper1.jpg";
	public static String wallpaper2FileName = "wallpaper2.jpg";
	public static String wallpaper3FileName = "wallpaper3.jpg";

	/**
	 * readTheme skips the icons folder; ThemeManager.getIcon builds paths into it directly.
	 */
	public static String iconsDirName = "icons";
	public static String screenshotsDirName = "screenshots";

	public String name;
	public String version;
	public String size;
	public String description;
	
	/**
	 * themeId is the directory name under the theme root, and themePath is that directory's path
	 * as passed to readTheme.
	 */
	public String themeId;
	public String themePath;
	/**
	 * Each image path is absolute and stays null when readTheme finds no file of that name.
	 */
	public String picPath;
	public String wallpaper1Path;
	public String wallpaper2Path;
	public String wallpaper3Path;
	public ArrayList spareList = new ArrayList();
	/**
	 * Replaced by a fresh list when a screenshots directory exists, and filled in listFiles order,
	 * which the platform does not guarantee to be sorted.
	 */
	public ArrayList screenshotPaths = new ArrayList();
	
	/** Calendar **/
	public int calendarWeekDaySize;
	/**
	 * These stay 0 when view.xml omits them. ThemeManager treats a 0 size as unset and substitutes
	 * a layout default, but it scales a 0 gap as it is.
	 */
	public int calendarDateSize;
	public int calendarGapH;
	public String calendarWeekDayColor;
	public String calendarDateColor;
	
	/** Clock **/
	public int clockHourHandWidth;
	public int clockMinuteHandWidth;
	public int clockSecondHandWidth;
	public String clockHourHandColor;
	public String clockMinuteHandColor;
	public String clockSecondHandColor;
	
	/** TouchPanel **/
	public String touchPanelColor;
	public String touchPanelFontColor;
	/**
	 * These four keep their initial values when view.xml lacks the key, and ThemeManager returns
	 * them unchanged for any installed theme. So a theme without touch_panel_corner gets corner 0
	 * rather than the manager's no-theme default of 10 or 30.
	 */
	public int touchPanelCorner = 0;
	public int touchPanelTitle = 1;
	public int touchPanelHaveTitleDiv = 1;
	public int touchPanelHaveItemDiv = 0;
	
	public String divColor;
	public String weatherColor;
	public String weatherFontColor;
	
	
	/**
	 * Extracts every entry of zipPath under destDir, creating directories as needed and copying
	 * file data through a 1024-byte buffer; existing files at the same path are overwritten. Any
	 * IOException, including one from entryFile for an entry resolving outside destDir, stops
	 * extraction and leaves earlier entries on disk.
	 */
	private static int unzip(File zipPath, String destDir) throws IOException {
		makeDirs(destDir);
	
		final int BUFFER = 1024;

		BufferedInputStream is = null;
		ZipEntry entry;
		ZipFile zipfile = new ZipFile(zipPath);
		Enumeration<?> e = zipfile.entries();
		byte[] buffer = new byte[BUFFER];
		while (e.hasMoreElements()) {
			entry = (ZipEntry) e.nextElement();
			if (entry.isDirectory()) {
				String dir = destDir + File.separator + entry.getName();
				File dirFile = entryFile(destDir, dir);
				// Missing parent levels are created too, as they are for file entries below.
				dirFile.mkdirs();
			} else {
				String path = destDir + File.separator + entry.getName();
				File file = entryFile(destDir, path);
				// Parent directories are created here because an archive need not list a directory
				// entry before the files inside it.
				file.getParentFile().mkdirs();
				OutputStream outStream = new BufferedOutputStream(new FileOutputStream(file));
				is = new BufferedInputStream(zipfile.getInputStream(entry));
				int count;
				while ((count = is.read(buffer, 0, BUFFER)) != -1) {
					outStream.write(buffer, 0, count);
				}
				is.close();
				outStream.close();
			}
		}
		zipfile.close();		
		return 0;
	}

	/**
	 * Resolves path canonically and rejects it unless it equals destDir or lies inside it. The
	 * appended separator matters: with destDir /t/theme, an entry resolving to /t/themeX/a starts
	 * with /t/theme but not with /t/theme/, so it is rejected, as is an entry like ../x that
	 * climbs above destDir.
	 */
	private static File entryFile(String destDir, String path) throws IOException {
		File file = new File(path);
		String basePath = new File(destDir).getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
			throw new IOException("Zip entry outside of target directory: " + path);
		}
		return file;
	}

	// Extracts the theme archive into a directory named after the theme id and reads it
	public static ThemeInfo unzipTheme(String zipPath, String themeId) {
		Log.e(TAG, "unzipThemeFile path=" + zipPath);
		boolean unzipSuccess = true;
		// The theme id doubles as the extraction directory name, so reusing an id extracts over
		// the existing theme's files.
		String themePath = AppStorage.getThemeDir() + File.separator + themeId;
		try {
			unzip(new File(zipPath), themePath);
		} catch (ZipException e) {
			e.printStackTrace();
			unzipSuccess = false;
		} catch (IOException e) {
			e.printStackTrace();
			unzipSuccess = false;
		}

		// Either kind of extraction failure yields null without reading the directory; any files
		// already extracted stay in place.
		if (unzipSuccess == false) {
			return null;
		} else {
			File f = new File(zipPath);
			// The archive is only scheduled for deletion when the VM exits, not removed now.
			f.deleteOnExit();
			ThemeInfo ti = readTheme(themePath, themeId);
			return ti;
		}
	}
	
	/**
	 * Reads the file in one call into a buffer sized by available() and decodes it as UTF-8. Any
	 * exception is printed and yields empty text, which both parsers treat as nothing to read.
	 */
	private static String readFileText(String filePath) {
		String res = "";
		try {
			FileInputStream fin = new FileInputStream(filePath);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Copies whichever of the four keys are present; absent keys leave their fields untouched.
	 * Malformed JSON is printed and leaves every field as it was.
	 */
	private static void parseInfo(String filePath, ThemeInfo ti) {
		String textContent = readFileText(filePath);
		if (textContent != null && textContent.length()!= 0) {
			try {
				JSONObject headObj = new JSONObject(textContent);
				
				if (headObj != null) {
					if (headObj.has("name")) {
						ti.name = headObj.getString("name");
					}
					
					if (headObj.has("size")) {
						ti.size = headObj.getString("size");
					}
					
					if (headObj.has("version")) {
						ti.version = headObj.getString("version");
					}
					
					if (headObj.has("description")) {
						ti.description = headObj.getString("description");
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds a ThemeInfo from the top level of themePath only; nested files are ignored, apart
	 * from the direct children of the screenshots folder. Because name comes only from Info.xml,
	 * the result is null when that file is missing, unparsable or lacks name, even if images were
	 * found.
	 */
	public static ThemeInfo readTheme(String themePath, String themeId) {
		Log.e(TAG, "readThemeFile filePath=" + themePath + ", themeId=" + themeId);
		ThemeInfo ti = new ThemeInfo();
		ti.themeId = new String(themeId);
		ti.themePath = themePath;
		File dir = new File(themePath);
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (file.getName().equals(infoFileName)) {
				parseInfo(file.getAbsolutePath(), ti);
			} else if (file.getName().equals(picFileName)) {
				ti.picPath = file.getAbsolutePath();
			} else if (file.getName().equals(wallpaper1FileName)) {
				ti.wallpaper1Path = file.getAbsolutePath();
			} else if (file.getName().equals(wallpaper2FileName)) {
				ti.wallpaper2Path = file.getAbsolutePath();
			} else if (file.getName().equals(wallpaper3FileName)) {
				ti.wallpaper3Path = file.getAbsolutePath();
			} else if (file.getName().equals(iconsDirName)) {
				continue;
			} else if (file.getName().equals(viewFileName)) {
				parseView(file.getAbsolutePath(), ti);
			} else if (file.getName().equals(screenshotsDirName)) {
				// A file named screenshots that is not a directory is ignored. Every direct child
				// of the directory, whether file or folder, is listed as a screenshot path.
				if (file.isDirectory()) {
					ti.screenshotPaths = new ArrayList();
					File screenshotsDir = file;
					File[] screenshots = screenshotsDir.listFiles();
					for (int k = 0; k < screenshots.length; k ++) {
						File screenshotF = screenshots[k];
						ti.screenshotPaths.add(screenshotF.getAbsolutePath());
					}
				}				
			}
			
		}
		if (ti.name == null) {
			ti = null;
		}
		return ti;
	}
	
	/**
	 * Creates path with any missing parents when it is absent, ignoring the result of mkdirs.
	 */
	private static void makeDirs(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
	
	/**
	 * Sets each display field whose key is present and keeps the others at their initial values.
	 * getInt on a value that is not a number throws JSONException, which is caught outside all the
	 * checks. Parsing therefore stops at that key, and only fields assigned before it keep their
	 * new values.
	 */
	private static void parseView(String configFile, ThemeInfo ti) {
		String textContent = readFileText(configFile);
		if (textContent != null && textContent.length()!= 0) {
			try {
				JSONObject headObj = new JSONObject(textContent);
				
				if (headObj != null) {
					if (headObj.has("calendarWeekDaySize")) {
						ti.calendarWeekDaySize = headObj.getInt("calendarWeekDaySize");
					}
					
					if (headObj.has("calendarDateSize")) {
						ti.calendarDateSize = headObj.getInt("calendarDateSize");
					}
					
					if (headObj.has("calendarGapH")) {
						ti.calendarGapH = headObj.getInt("calendarGapH");
					}
					
					if (headObj.has("calendarWeekDayColor")) {
						ti.calendarWeekDayColor = headObj.getString("calendarWeekDayColor");
					}
					
					if (headObj.has("calendarDateColor")) {
						ti.calendarDateColor = headObj.getString("calendarDateColor");
					}
			
					
					// TouchPanel
					if (headObj.has("touch_panel_color")) {
						ti.touchPanelColor = headObj.getString("touch_panel_color");
					}
					if (headObj.has("touch_panel_font_color")) {
						ti.touchPanelFontColor = headObj.getString("touch_panel_font_color");
					}
					
					if (headObj.has("touch_panel_corner")) {
						ti.touchPanelCorner = headObj.getInt("touch_panel_corner");
					}
					if (headObj.has("touch_panel_title")) {
						ti.touchPanelTitle = headObj.getInt("touch_panel_title");
					}
					if (headObj.has("touch_panel_have_title_div")) {
						ti.touchPanelHaveTitleDiv = headObj.getInt("touch_panel_have_title_div");
					}
					
					if (headObj.has("touch_panel_have_item_div")) {
						ti.touchPanelHaveItemDiv = headObj.getInt("touch_panel_have_item_div");
					}
					// Key and field names differ here: touch_panel_div_color fills divColor, and
					// the weather keys fill weatherColor and weatherFontColor.
					if (headObj.has("touch_panel_div_color")) {
						ti.divColor = headObj.getString("touch_panel_div_color");
					}
					
					if (headObj.has("touch_panel_weather_color")) {
						ti.weatherColor = headObj.getString("touch_panel_weather_color");
					}
					
					if (headObj.has("touch_panel_weather_font_color")) {
						ti.weatherFontColor = headObj.getString("touch_panel_weather_font_color");
					}
				
					
					// Clock
					if (headObj.has("clockHourHandWidth")) {
						ti.clockHourHandWidth = headObj.getInt("clockHourHandWidth");
					}
					if (headObj.has("clockMinuteHandWidth")) {
						ti.clockMinuteHandWidth = headObj.getInt("clockMinuteHandWidth");
					}
					if (headObj.has("clockSecondHandWidth")) {
						ti.clockSecondHandWidth = headObj.getInt("clockSecondHandWidth");
					}
					
					if (headObj.has("clockHourHandColor")) {
						ti.clockHourHandColor = headObj.getString("clockHourHandColor");
					}
					if (headObj.has("clockMinuteHandColor")) {
						ti.clockMinuteHandColor = headObj.getString("clockMinuteHandColor");
					}
					if (headObj.has("clockSecondHandColor")) {
						ti.clockSecondHandColor = headObj.getString("clockSecondHandColor");
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
