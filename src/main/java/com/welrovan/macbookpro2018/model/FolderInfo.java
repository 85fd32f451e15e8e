/*
 * Models a launcher folder: its app items spread over pages of up to nine positions, a rendered
 * icon, and the folder's own page and position on the home screen. addItem appends items,
 * removeByPackage drops them and redraws the icon, and drawIcon lays out the first page's items in
 * a 3x3 grid and shrinks that onto the folder background at icon size. Static helpers store a
 * folder through a content provider keyed by folder_id, load all folders back, and hand out a
 * rising counter kept in preferences.
 */
package com.welrovan.macbookpro2018.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import com.istore.aids.R;
import com.welrovan.macbookpro2018.utils.AppConfig;
import com.welrovan.macbookpro2018.utils.LayoutMetrics;
import com.welrovan.macbookpro2018.view.CalendarWidgetView;
import com.welrovan.macbookpro2018.view.ClockWidget;
import com.welrovan.macbookpro2018.view.ItemCell;
import com.welrovan.macbookpro2018.view.PreferenceMenuItem;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class FolderInfo {
	/**
	 * Slots per folder page; addItem moves to a new page once the next position on the last page
	 * would reach this.
	 */
	public static int maxItems = 9;
	public static String offsetKey = "offset_value";
	public ArrayList<AppInfo> items;
	/**
	 * Filled by sortFirstPage and read by drawIcon; holds only page-0 items.
	 */
	public ArrayList sortedItems = new ArrayList();
	public Bitmap icon;
	public String title;
	public int page;
	public int position;
	/**
	 * loadAll sets these equal to page and position; nothing in this class changes them afterward.
	 */
	public int originalPage;
	public int originalPosition;
	/**
	 * Defaults to the creation time in milliseconds and is the key save and the delete filters use
	 * to match this folder's row.
	 */
	public long folderId = System.currentTimeMillis();

	private static String[] columns = { "_id", "folder_id", "title", "icon", "page", "position" };

	// Collects the items of the folder's first page, ordered by position.
	private void sortFirstPage() {
		// Insertion sort: each page-0 item goes before the first sorted item with a larger
		// position, else at the end. Example: positions 2, 0, 1 give 0, 1, 2; equal positions keep
		// their list order.
		sortedItems.clear();
		for (int i = 0; i < items.size(); i++) {
			AppInfo app = (AppInfo) items.get(i);
			if (app.page == 0) {
				boolean isAdded = false;
				for (int j = 0; j < sortedItems.size(); j++) {
					if (app.position < ((AppInfo) sortedItems.get(j)).position) {
						sortedItems.add(j, app);
						isAdded = true;
						break;
					}
				}
				if (!isAdded) {
					sortedItems.add(app);
				}
			}
		}
	}

	public void removeByPackage(String packageName, Context context) {
		// Matches are collected first and removed afterward, so the index scan does not skip items
		// while the list shrinks.
		ArrayList needRemove = new ArrayList();
		boolean needUpdate = false;
		for (int i = 0; i < items.size(); i++) {
			AppInfo app = (AppInfo) items.get(i);
			if (app.packageName.equals(packageName)) {
				needRemove.add(app);
				needUpdate = true;
			}
		}
		for (int i = 0; i < needRemove.size(); i++) {
			AppInfo app = (AppInfo) needRemove.get(i);
			items.remove(app);
		}
		// The icon is redrawn only when something was removed; the stored row is not touched here.
		if (needUpdate) {
			icon = drawIcon(context);
		}
	}

	// Places the item after the last occupied slot, moving to a new page when the current one is full.
	public void addItem(AppInfo app) {
		if (items == null) {
			items = new ArrayList();
		}

		// Finds the highest page and one past the highest position on it. Example: items at (0,8)
		// and (1,3) give page 1, position 4; a full page (0,0)..(0,8) gives position 9, so the new
		// item goes to page 1, position 0. An empty folder yields page 0, position 0.
		int maxPage = 0;
		int maxPosition = 0;
		for (int i = 0; i < items.size(); i++) {
			AppInfo item = (AppInfo) items.get(i);
			if (item.page > maxPage) {
				maxPage = item.page;
				maxPosition = item.position + 1;
			} else if (item.page == maxPage) {
				if (maxPosition <= item.position) {
					maxPosition = item.position + 1;
				}
			}
		}
		if (maxPosition >= maxItems) {
			app.page = maxPage + 1;
			app.position = 0;
		} else {
			app.page = maxPage;
			app.position = maxPosition;
		}
		app.folderId = folderId;
		items.add(app);
	}

	public static void deleteAt(Context context, int page, int position) {
		ContentResolver resolver = context.getContentResolver();
		// Removes every folder row at that home-screen slot, whatever its folder_id.
		String where = "page=" + page + " and position=" + position;
		resolver.delete(LauncherData.FOLDER_INFO_URI, where, null);
	}

	/**
	 * A folder with items is updated or inserted by folder_id; then rows of other folders at the
	 * same page and position are deleted and AppInfo.deleteAt is called for that slot with -1.
	 * With no cursor the row is only inserted. A null or empty item list deletes this folder's own
	 * row instead.
	 */
	public static void save(Context context, FolderInfo folder) {
		if (folder != null) {
			ContentResolver resolver = context.getContentResolver();
			if (folder.items != null && folder.items.size() != 0) {
				ContentValues values = new ContentValues();
				values.put("title", folder.title);
				values.put("folder_id", folder.folderId);
				values.put("page", folder.page);
				values.put("position", folder.position);
				// icon must be set here, since toPngBytes calls compress on it.
				values.put("icon", toPngBytes(folder.icon));
				Cursor cursor = resolver.query(LauncherData.FOLDER_INFO_URI, columns, "folder_id=" + folder.folderId, null, null);
				if (cursor == null) {
					resolver.insert(LauncherData.FOLDER_INFO_URI, values);
				} else {
					if (cursor.getCount() != 0) {
						resolver.update(LauncherData.FOLDER_INFO_URI, values, "folder_id=" + folder.folderId, null);
					} else {
						resolver.insert(LauncherData.FOLDER_INFO_URI, values);
					}
					cursor.close();

					String where = "page=" + folder.page + " and position=" + folder.position + " and folder_id!=" + folder.folderId;
					resolver.delete(LauncherData.FOLDER_INFO_URI, where, null);
					AppInfo.deleteAt(context, folder.page, folder.position, -1L);
				}

			} else {
				String where = "page=" + folder.page + " and position=" + folder.position + " and folder_id=" + folder.folderId;
				resolver.delete(LauncherData.FOLDER_INFO_URI, where, null);
			}
		}
	}

	/**
	 * PNG is lossless, so the quality argument 100 does not change the output.
	 */
	private static byte[] toPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] bytes = stream.toByteArray();
		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * Returns null, not an empty list, when there is no cursor or no row. Folders come back with
	 * items still null: addItem creates the list, but drawIcon and removeByPackage need it filled
	 * first.
	 */
	public static ArrayList loadAll(Context context) {
		ArrayList results = null;
		Cursor cursor = context.getContentResolver().query(LauncherData.FOLDER_INFO_URI, columns, null, null, null);
		if (cursor != null) {
			if (!cursor.moveToFirst()) {
				cursor.close();
			} else {
				results = new ArrayList();
				do {
					FolderInfo folder = new FolderInfo();
					folder.title = cursor.getString(cursor.getColumnIndex("title"));
					folder.folderId = cursor.getLong(cursor.getColumnIndex("folder_id"));
					folder.page = cursor.getInt(cursor.getColumnIndex("page"));
					folder.position = cursor.getInt(cursor.getColumnIndex("position"));
					folder.originalPage = folder.page;
					folder.originalPosition = folder.position;
					byte[] buffer = cursor.getBlob(cursor.getColumnIndex("icon"));
					folder.icon = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
					results.add(folder);
				} while (cursor.moveToNext());
				cursor.close();
			}
		}
		return results;
	}

	/**
	 * Returns the stored counter and saves counter plus one, so calls give 0, 1, 2 and so on when
	 * the key starts out absent; the read goes through PreferenceUtil's cache.
	 */
	public static int nextOffset(Context context) {
		int offset = PreferenceUtil.getInt2(context, offsetKey, 0);
		PreferenceUtil.putInt(context, offsetKey, offset + 1);
		return offset;
	}

	/**
	 * Loaded on the first drawIcon call and shared by every folder afterward.
	 */
	private static Bitmap background;

	// Renders the first nine items as a 3x3 grid and scales it onto the folder background.
	public Bitmap drawIcon(Context context) {
		// Sorting first limits the icon to page-0 items in position order.
		sortFirstPage();
		int panelWidth = LayoutMetrics.getPanelWidth();
		int panelHeight = LayoutMetrics.getPanelHeight();
		int gridWidth = LayoutMetrics.getPopupWidth();
		int gridHeight = LayoutMetrics.getPopupHeight();
		int cellWidth = LayoutMetrics.getIconWidth();
		int cellHeight = LayoutMetrics.getIconHeight();

		Bitmap bitmap = Bitmap.createBitmap(panelWidth, panelHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		// Splits the grid width into three cells and four equal gaps, starting half a gap in.
		// Example: grid 300 and cell 60 give gap 30, margin 15 and step 90, so columns start at
		// 15, 105 and 195.
		int columnGap = (gridWidth - cellWidth * 3) / 4;
		int leftMargin = columnGap / 2;
		int columnStep = cellWidth + columnGap;
		int rowStep = gridHeight / 3;
		// Centres the grid vertically inside the panel.
		int startHeight = panelHeight / 2 - gridHeight / 2;

		// Item i goes to column i%3 and row i/3, so item 4 sits in the centre; slots past the item
		// count stay blank.
		for (int i = 0; i < 9; i++) {
			if (i < sortedItems.size()) {
				AppInfo app = (AppInfo) sortedItems.get(i);
				Rect r = new Rect();
				r.left = leftMargin + (i % 3) * columnStep;
				r.right = r.left + columnStep;
				r.top = startHeight + (i / 3) * rowStep;
				r.bottom = r.top + rowStep;
				// The boost entry is matched by activity name before any type check; every other
				// kind is drawn by its own view's drawDefault into the cell rect.
				if (app.activityName.equals(AppInfo.BOOST_KEY)) {
					ItemCell appCell = new ItemCell(context, app);
					appCell.drawDefault(canvas, r);
				} else if (app.type == AppInfo.TYPE_CALENDAR) {
					CalendarWidgetView appCell = new CalendarWidgetView(context, app);
					appCell.drawDefault(canvas, r);
				} else if (app.type == AppInfo.TYPE_CLOCK) {
					ClockWidget appCell = new ClockWidget(context, app);
					appCell.drawDefault(canvas, r);
				} else if (app.type == AppInfo.TYPE_HOME_SETTING) {
					PreferenceMenuItem appCell = new PreferenceMenuItem(context, app);
					appCell.drawDefault(canvas, r);
				} else if (app.type == AppInfo.TYPE_APP) {
					ItemCell cell = new ItemCell(context, app);
					cell.drawDefault(canvas, r);
				} else {
					ItemCell appCell = new ItemCell(context, app);
					appCell.drawDefault(canvas, r);
				}
			}
		}

		// The panel-sized drawing is scaled into an icon-sized bitmap: the background first, with
		// the configured folder alpha, then the item grid on top at full opacity.
		Bitmap result = Bitmap.createBitmap(cellWidth, cellHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(result);
		c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		if (background == null) {
			background = AppLoader.loadScaledIcon(R.drawable.abc_list_selector_disabled_holo_dark);
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setAlpha(AppConfig.getFolderBackgroundAlpha());
		// A missing or recycled background is skipped, leaving the grid on a transparent icon.
		if (background != null && !background.isRecycled()) {
			c.drawBitmap(background, new Rect(0, 0, background.getWidth(), background.getHeight()), new Rect(0, 0, cellWidth, cellHeight), paint);
		}
		c.drawBitmap(bitmap, new Rect(0, 0, panelWidth, panelHeight), new Rect(0, 0, cellWidth, cellHeight), null);
		return result;
	}

}
