/*
 * Models a launcher item: an app, a folder entry, or one of the built-in items (boost, home
 * setting). Static helpers persist items through the content resolver at APP_INFO_URI, keyed by
 * the package and activity pair. queryAll loads every row. save and saveWithIcon upsert one item
 * and then remove any other item stored in the same page, position and folder, so each slot holds
 * one item. Built-in items exist only in memory, with a blank icon bitmap sized by LayoutMetrics.
 */
package com.welrovan.macbookpro2018.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.istore.aids.R;
import com.welrovan.macbookpro2018.app.LaucherApplication;
import com.welrovan.macbookpro2018.utils.LayoutMetrics;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class AppInfo {
	/**
	 * Item type codes. COLUMNS has no type column, so items loaded by queryAll keep the int
	 * default 0 and not one of these codes.
	 */
	public static int TYPE_APP = 1;
	public static int TYPE_FOLDER = 2;
	public static int TYPE_BOOST = 3;
	public static int TYPE_WALLPAPER = 4;
	public static int TYPE_SHORTCUT = 5;
	public static int TYPE_WIDGET = 6;
	public static int TYPE_DOCK = 7;
	public static int TYPE_HOME_SETTING = 8;
	public static int TYPE_DIALER = 9;
	public static int TYPE_MESSAGING = 10;
	public static int TYPE_CALENDAR = 11;
	public static int TYPE_CLOCK = 12;
	/**
	 * Each built-in item uses its key as both package and activity, so it can be stored and looked
	 * up with the same package-and-activity key as an app.
	 */
	public static String BOOST_KEY = "boost";
	public static String WALLPAPER_KEY = "wallpaper";
	public static String HOME_SETTING_KEY = "home.setting";
	/** This launcher's package, which is never offered for hiding. */
	public static String LAUNCHER_PACKAGE = "com.saaddev.ilauncher.macbook.pro2018";
	public String title;
	public String packageName;	
	public String activityName;
	public long folderId;
	public int page;
	public int position;
	public int type;
	public int originalPage;
	public int originalPosition;
	public int isSystem;
	public Bitmap icon;
	private static String[] COLUMNS = {"_id", "title", "activity", "package", "icon", "issystem", "page", "position", "folder_id"};
	/**
	 * -1 marks unset values. save skips slot cleanup while page or position is -1, and treats
	 * folderId -1 as a top-level item.
	 */
	public AppInfo() {
		packageName = null;
		activityName = null;
		title = null;
		folderId = -1;
		page = -1;
		position = -1;
		originalPage = -1;
		originalPosition = -1;
		isSystem = 0;
		icon = null;
	}
	
	/**
	 * new String throws NullPointerException if rhs has a null package, activity or title. The
	 * icon Bitmap is shared with rhs, not copied, and type is not copied, so it stays 0.
	 */
	public AppInfo(AppInfo rhs){
		packageName = new String(rhs.packageName);
		activityName = new String(rhs.activityName);
		title = new String(rhs.title);
		folderId = rhs.folderId;
		page = rhs.page;
		position = rhs.position;
		originalPage = rhs.originalPage;
		originalPosition = rhs.originalPosition;
		isSystem = rhs.isSystem;
		icon = rhs.icon;
	}
	

	/**
	 * Returns null when appInfo is null, when there is no cursor or no matching row, or when the
	 * stored blob is null. String.valueOf turns a null name into the text "null", so such an item
	 * matches no real row. Only the first matching row is decoded.
	 */
	public static Bitmap loadIcon(Context context, AppInfo appInfo){
		if(appInfo == null){
			return null;
		}
		Bitmap icon = null;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(LauncherData.APP_INFO_URI, COLUMNS,
				"package=? and activity=?",
				new String[]{String.valueOf(appInfo.packageName), String.valueOf(appInfo.activityName)},
				null);
		if(cursor != null){
			if(cursor.moveToFirst()){
				byte[] iconBuf = cursor.getBlob(cursor.getColumnIndex("icon"));
				if(iconBuf != null){
					icon = BitmapFactory.decodeByteArray(iconBuf, 0, iconBuf.length);
				}
			}
			cursor.close();
		}
		return icon;
	}

	/**
	 * Needs the application instance for the title. The icon is a new ARGB_8888 bitmap of the
	 * layout's icon size, fully transparent until something draws on it.
	 */
	public static AppInfo createBoostItem(){
		Context context = LaucherApplication.getInstance();
		AppInfo boostInfo = new AppInfo();
		boostInfo.title = context.getResources().getString(R.dimen.abc_dialog_fixed_width_major);
		boostInfo.type = TYPE_BOOST;
		boostInfo.activityName = BOOST_KEY;
		boostInfo.packageName = BOOST_KEY;
		boostInfo.isSystem = 1;
		boostInfo.icon = Bitmap.createBitmap(LayoutMetrics.getIconWidth(), LayoutMetrics.getIconHeight(),Bitmap.Config.ARGB_8888);
		return boostInfo;
	}

	/**
	 * Returns null when there is no cursor or no rows. originalPage and originalPosition copy the
	 * stored slot at load time, apart from page and position.
	 */
	public static ArrayList queryAll(Context context) {
		ArrayList result = null;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(LauncherData.APP_INFO_URI, COLUMNS,
				null,
				null,
				null);
		if(cursor == null) {
			return result;
		}
		if(cursor.moveToFirst()) {
			result = new ArrayList();
			do {
				AppInfo appInfo = new AppInfo();
				appInfo.title = cursor.getString(cursor.getColumnIndex("title"));
				appInfo.packageName = cursor.getString(cursor.getColumnIndex("package"));
				appInfo.activityName = cursor.getString(cursor.getColumnIndex("activity"));
				appInfo.folderId = cursor.getLong(cursor.getColumnIndex("folder_id"));
				appInfo.isSystem = cursor.getInt(cursor.getColumnIndex("issystem"));
				appInfo.page = cursor.getInt(cursor.getColumnIndex("page"));
				appInfo.position = cursor.getInt(cursor.getColumnIndex("position"));
				appInfo.originalPage = appInfo.page;
				appInfo.originalPosition = appInfo.position;
				// Icons are decoded only for folderId <= 0. Items stored inside a positive folder
				// id therefore load with a null icon, and loadIcon can fetch it later.
				if(appInfo.folderId <= 0){
					byte[] iconBuf = cursor.getBlob(cursor.getColumnIndex("icon"));
					if(iconBuf != null){
						appInfo.icon = BitmapFactory.decodeByteArray(iconBuf, 0, iconBuf.length);
					}
				}
				result.add(appInfo);
			} while(cursor.moveToNext());
		}
		cursor.close();
		return result;
	}

	public static void deleteAt(Context context, int page, int position, long folderId) {
		ContentResolver resolver = context.getContentResolver();
		// Removes every row in the given slot. Top-level items are stored with folder_id -1.
		String selection = "page=" + page + " and position=" + position +" and folder_id=" + folderId;
		resolver.delete(LauncherData.APP_INFO_URI, selection, null);
	}


	/**
	 * Returns null for a null or recycled bitmap. PNG is lossless, so the quality argument 100 has
	 * no effect.
	 */
	private static byte[] toPngBytes(Bitmap bm){
		byte[] imageBytes = null;
		if(null != bm && !bm.isRecycled()){
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			imageBytes = outStream.toByteArray();
			try {
				outStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return imageBytes;
	}




	/**
	 * Built the same way as the boost item, with its own title resource and key.
	 */
	public static AppInfo createHomeSettingItem(){
		Context context = LaucherApplication.getInstance();
		AppInfo item = new AppInfo();
		item.title = context.getResources().getString(R.dimen.abc_dialog_padding_material);
		item.type = TYPE_HOME_SETTING;
		item.activityName = HOME_SETTING_KEY;
		item.packageName = HOME_SETTING_KEY;
		item.isSystem = 1;
		item.icon = Bitmap.createBitmap(LayoutMetrics.getIconWidth(), LayoutMetrics.getIconHeight(),Bitmap.Config.ARGB_8888);
		return item;
	}

	/**
	 * Upserts by package and activity. A new row always gets the icon bytes. An existing row gets
	 * them only while the application's editing flag is true; otherwise the stored icon is kept.
	 */
	public static void save(Context context, AppInfo appInfo){
		if(appInfo != null){
			ContentValues values = new ContentValues();
			values.put("title", appInfo.title);
			values.put("package", appInfo.packageName);
			values.put("activity", appInfo.activityName);
			values.put("folder_id", appInfo.folderId);
			values.put("issystem", appInfo.isSystem);
			values.put("page", appInfo.page);
			values.put("position", appInfo.position);

			ContentResolver resolver = context.getContentResolver();
			String[] appArgs = new String[]{String.valueOf(appInfo.packageName), String.valueOf(appInfo.activityName)};
			Cursor cursor = resolver.query(LauncherData.APP_INFO_URI, COLUMNS,
					"package=? and activity=?",
					appArgs,
					null);
			if(cursor != null){
				if(cursor.getCount() == 0){
					values.put("icon", toPngBytes(appInfo.icon));
					resolver.insert(LauncherData.APP_INFO_URI, values);
				} else {
					if(LaucherApplication.getInstance().getEditing() == true){
						values.put("icon", toPngBytes(appInfo.icon));
					}
					resolver.update(LauncherData.APP_INFO_URI, values, "package=? and activity=?", appArgs);
				}
				cursor.close();

				// Unplaced items (-1) leave other rows alone. Otherwise this removes rows in the
				// same page, position and folder that are not this item.
				if(appInfo.page != -1 && appInfo.position != -1){
					// For an item saved at page 1, position 3, folder -1, this deletes every other
					// item stored at page 1, position 3 at top level, then calls
					// FolderInfo.deleteAt(context, 1, 3).
					String selection = "page=" + appInfo.page + " and position=" + appInfo.position + " and folder_id=" + appInfo.folderId  + " and not (package=?" +
							" and activity=?)";
					resolver.delete(LauncherData.APP_INFO_URI, selection, appArgs);
					if(appInfo.folderId == -1){
						FolderInfo.deleteAt(context, appInfo.page, appInfo.position);
					}
				}
			} else {
				// When there is no cursor, the item is inserted without checking for an existing
				// row.
				values.put("icon", toPngBytes(appInfo.icon));
				resolver.insert(LauncherData.APP_INFO_URI, values);
			}
		}
	}

	/**
	 * Same upsert and slot cleanup as save, but the icon bytes are written on update too, whatever
	 * the editing flag says.
	 */
	public static void saveWithIcon(Context context, AppInfo appInfo){
		if(appInfo != null){
			ContentValues values = new ContentValues();
			values.put("title", appInfo.title);
			values.put("package", appInfo.packageName);
			values.put("activity", appInfo.activityName);
			values.put("folder_id", appInfo.folderId);
			values.put("issystem", appInfo.isSystem);
			values.put("page", appInfo.page);
			values.put("position", appInfo.position);
			values.put("icon", toPngBytes(appInfo.icon));

			ContentResolver resolver = context.getContentResolver();
			String[] appArgs = new String[]{String.valueOf(appInfo.packageName), String.valueOf(appInfo.activityName)};
			Cursor cursor = resolver.query(LauncherData.APP_INFO_URI, COLUMNS,
					"package=? and activity=?",
					appArgs,
					null);
			if(cursor != null){
				if(cursor.getCount() == 0){
					resolver.insert(LauncherData.APP_INFO_URI, values);
				} else {
					resolver.update(LauncherData.APP_INFO_URI, values, "package=? and activity=?", appArgs);
				}
				cursor.close();

				if(appInfo.page != -1 && appInfo.position != -1){
					String selection = "page=" + appInfo.page + " and position=" + appInfo.position + " and folder_id=" + appInfo.folderId  + " and not (package=?" +
							" and activity=?)";
					resolver.delete(LauncherData.APP_INFO_URI, selection, appArgs);
					if(appInfo.folderId == -1){
						FolderInfo.deleteAt(context, appInfo.page, appInfo.position);
					}
				}
			} else {
				resolver.insert(LauncherData.APP_INFO_URI, values);
			}
		}
	}
}
