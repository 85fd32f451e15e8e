/*
 * Keeps the set of installed themes and supplies icons, wallpaper and widget styling for whichever
 * theme is current. The single instance, created on the first getInstance call, registers icon
 * file names first. It then extracts each theme archive bundled in the app's assets that has no
 * directory yet, and scans the theme directory into installedThemes. The current theme is only an
 * id stored in preferences under current_theme; the icon and styling getters read it afresh on
 * each call and fall back to built-in values when it names no installed theme. applyTheme stores
 * the id, sets the wallpaper on a separate thread and broadcasts a reset to the launcher.
 */
package com.welrovan.macbookpro2018.model;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.istore.aids.R;
import com.welrovan.macbookpro2018.activity.Launcher;
import com.welrovan.macbookpro2018.app.LaucherApplication;
import com.welrovan.macbookpro2018.utils.AppConfig;
import com.welrovan.macbookpro2018.utils.AppStorage;
import com.welrovan.macbookpro2018.utils.LayoutMetrics;
import com.syrorel.ilauncher.DrawableLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ThemeManager {
	private static final String TAG = ThemeManager.class.getSimpleName();
	/**
	 * Created and initialised on the first getInstance call, so init's file copying and extraction
	 * run then, on the calling thread.
	 */
	private static ThemeManager instance;
	/**
	 * Maps drawable resource ids to the file names getIcon looks for in the current theme's icons
	 * folder.
	 */
	private HashMap iconFileNames = new HashMap();
	private HashMap cache = new HashMap();
	private HashMap installedThemes = new HashMap();
	private HashMap spareMap = new HashMap();
	
	/**
	 * Selects between the two sets of built-in touch panel defaults used when no installed theme
	 * is current.
	 */
	boolean darkDefaults = false;
	
	public static ThemeManager getInstance() {
		if (instance == null) {
			instance = new ThemeManager();
			instance.init();
		}
		return instance;
	}
	
	
	
	/**
	 * Picks the wallpaper by screen width: 480 or less uses wallpaper 1, 720 or less uses
	 * wallpaper 2, anything wider uses wallpaper 3. When that file is absent or does not decode the
	 * wallpaper is left unchanged, with no fallback to another size.
	 */
	void applyWallpaper(ThemeInfo ti, Context context) {
		int sw = LayoutMetrics.getScreenWidth();
		int sh = LayoutMetrics.getScreenHeight();
		String wpPath;
		if (sw <= 480) {
			wpPath = ti.wallpaper1Path;
		} else if (sw <= 720) {
			wpPath = ti.wallpaper2Path;
		} else {
			wpPath = ti.wallpaper3Path;
		}
		if (wpPath == null || !new File(wpPath).exists()) {
			return ;
		}
		WallpaperManager wm = WallpaperManager.getInstance(context);
		Bitmap wp = BitmapFactory.decodeFile(wpPath);
		if (wp == null) {
			return ;
		}
		// A failure to set the bitmap is printed and otherwise ignored, so applyTheme never learns
		// of it.
		try {
			wm.suggestDesiredDimensions(sw, sh);
			wm.setBitmap(wp);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Order matters: archives must be extracted before loadInstalledThemes scans the theme
	 * directory, or bundled themes would be missing from installedThemes until the next scan.
	 */
	private void init() {
		initIconFileNames();
		copyInnerThemes();
		loadInstalledThemes();
	}
	
	private void initIconFileNames() {
		iconFileNames.clear();
		iconFileNames.put(R.drawable.abc_btn_borderless_material, "app_browser.png");
		iconFileNames.put(R.drawable.abc_btn_check_material, "app_calculator.png");
		iconFileNames.put(R.drawable.abc_btn_check_to_on_mtrl_000, "app_camera.png");
		iconFileNames.put(R.drawable.abc_btn_colored_material, "app_clock.png");
		iconFileNames.put(R.drawable.abc_btn_radio_to_on_mtrl_000, "app_contacts.png");
		iconFileNames.put(R.drawable.abc_btn_radio_to_on_mtrl_015, "app_dialer.png");
		iconFileNames.put(R.drawable.abc_btn_switch_to_on_mtrl_00001, "app_download.png");
		iconFileNames.put(R.drawable.abc_cab_background_internal_bg, "app_gallery.png");
		iconFileNames.put(R.drawable.abc_edit_text_material, "app_gsettings.png");
		iconFileNames.put(R.drawable.abc_ic_ab_back_material, "app_mail.png");
		iconFileNames.put(R.drawable.abc_ic_arrow_drop_right_black_24dp, "app_map.png");
		iconFileNames.put(R.drawable.abc_ic_clear_material, "app_music.png");
		iconFileNames.put(R.drawable.abc_ic_commit_search_api_mtrl_alpha, "app_settings.png");
		iconFileNames.put(R.drawable.abc_ic_menu_copy_mtrl_am_alpha, "app_text.png");
		iconFileNames.put(R.drawable.abc_ic_menu_cut_mtrl_alpha, "app_videos.png");
		iconFileNames.put(R.drawable.abc_btn_check_to_on_mtrl_015, "app_chrome.png");
		iconFileNames.put(R.drawable.abc_btn_default_mtrl_shape, "app_com_google_android_talk.png");
		iconFileNames.put(R.drawable.abc_btn_switch_to_on_mtrl_00012, "app_facebook.png");
		iconFileNames.put(R.drawable.abc_cab_background_top_material, "app_gamecenter.png");
		iconFileNames.put(R.drawable.abc_cab_background_top_mtrl_alpha, "app_gmail.png");
		iconFileNames.put(R.drawable.abc_control_background_material, "app_google.png");
		iconFileNames.put(R.drawable.abc_dialog_material_background, "app_googleplus.png");
		iconFileNames.put(R.drawable.abc_ic_go_search_api_material, "app_store.png");
		iconFileNames.put(R.drawable.abc_ic_menu_paste_mtrl_am_alpha, "app_youtube.png");
		iconFileNames.put(R.drawable.abc_menu_hardkey_panel_mtrl_mult, "home_setting.png");
		iconFileNames.put(R.drawable.abc_ic_star_half_black_16dp, "boost_bg.png");
		iconFileNames.put(R.drawable.abc_item_background_holo_light, "calendar_bg.png");
	}
	
	/**
	 * Each asset name listed under AppConfig.themesKey, as written, becomes the theme id and
	 * directory name. A theme whose directory already exists is skipped, so that directory is
	 * never refreshed from assets. Otherwise the asset is copied to the temp directory and passed
	 * to ThemeInfo.unzipTheme, whose result is discarded here.
	 */
	private void copyInnerThemes() {
		Application app = LaucherApplication.getInstance();
		AssetManager assetManager = app.getAssets();
		String[] files = null;
		try {
			files = assetManager.list(AppConfig.themesKey);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (files != null) {
			for (int i = 0; i < files.length; i ++) {
				String fn = files[i];
				String tempPath = AppStorage.getTempDir() + File.separator
						+ fn;
				String themePath = AppStorage.getThemeDir() + File.separator
						+ fn;
				File themeDir = new File(themePath);
				if (themeDir.exists()) {
					Log.e(TAG, "initInnerTheme  theme " + fn + " exists");
				} else {
					try {
						OutputStream out;
					
						out = new FileOutputStream(tempPath);
						InputStream inputStream = assetManager
								.open(AppConfig.themesKey + File.separator + fn);
						byte[] buffer = new byte[1024];
						int readBytes = inputStream.read(buffer);
						// read returns -1 at end of stream, and the greater-than-zero test ends
						// the loop on that too.
						while (readBytes > 0) {
							out.write(buffer, 0, readBytes);
							readBytes = inputStream.read(buffer);
						}
						out.flush();
						inputStream.close();
						out.close();
					} catch (IOException e) {
						Log.e(TAG, "copy assets file failed msg=" + e.getMessage());
						e.printStackTrace();
					}
					ThemeInfo.unzipTheme(tempPath, fn);					
				}
			}
		}

	}
	
	/**
	 * Looks for the mapped file in the current theme's icons folder and decodes it. No stored
	 * theme id, a missing file or an undecodable file each give the resource default from
	 * getDefaultIcon.
	 */
	public Bitmap getIcon(int resId) {
		if (iconFileNames == null) {
			return getDefaultIcon(resId);
		}
		String currentTheme = getCurrentThemeId();
		if (currentTheme == null) {
			return getDefaultIcon(resId);
		}
		String fileName = (String) iconFileNames.get(resId);
		String path = AppStorage.getThemeDir() + File.separator + currentTheme + File.separator + ThemeInfo.iconsDirName + File.separator + fileName;
		if (new File(path).exists()) {
			Bitmap bm = BitmapFactory.decodeFile(path);
			if (bm == null) {
				return getDefaultIcon(resId);
			} else {
				int w = LayoutMetrics.getIconWidth();
				int h = LayoutMetrics.getIconHeight();
				// A decoded image of any other size is redrawn with filtering into a new w by h
				// bitmap. For example, a 144 by 144 file for a 96 by 96 icon slot comes back as 96
				// by 96, while an exact match is returned without copying.
				if (bm.getWidth() != w || bm.getHeight() != h) {
					Bitmap icon = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(icon);
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
					canvas.drawBitmap(bm,
							new Rect(0, 0, bm.getWidth(), bm.getHeight()),
							new Rect(0, 0, w, h), null);
					return icon;
				} else {
					return bm;
				}
			}
		} else {
			return getDefaultIcon(resId);
		}
	}

	/**
	 * Only stores the id; nothing is reloaded, and the getters pick it up on their next call.
	 */
	public void setCurrentTheme(String themeId) {
		PreferenceUtil.putString(LaucherApplication.getInstance(), "current_theme", themeId);
	}

	/**
	 * The id is stored even when it is not installed; then no wallpaper thread starts and the
	 * getters fall back to defaults. The broadcast goes out at once, so receivers may rebuild
	 * before the wallpaper thread finishes. The method returns true in every case.
	 */
	public boolean applyTheme(Context context, String themeId) {
		ThemeInfo ti = (ThemeInfo)installedThemes.get(themeId);
		setCurrentTheme(themeId);
		if (ti != null) {
			new WallpaperApplyThread(this, ti, context).start();
		}
    	context.sendBroadcast(new Intent(Launcher.resetAction));   
		return true;
	}
	
	/**
	 * Scales the resource drawable to the current icon size whatever its own size, and always
	 * produces a new bitmap. The drawable must be a BitmapDrawable, or the cast throws
	 * ClassCastException.
	 */
	public Bitmap getDefaultIcon(int resId) {
		int w = LayoutMetrics.getIconWidth();
        int h = LayoutMetrics.getIconHeight();
        Drawable d = DrawableLoader.loadDrawable(LaucherApplication.getInstance().getResources(), resId, null);
		Bitmap icon = ((BitmapDrawable) d)
				.getBitmap();
		Bitmap tr = Bitmap.createBitmap(w, h,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tr);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(icon,
				new Rect(0, 0, icon.getWidth(), icon.getHeight()),
				new Rect(0, 0, w, h), null);
		return tr;
	}
	
	/**
	 * Returns null for any id, including null, that the last loadInstalledThemes scan did not
	 * register.
	 */
	public ThemeInfo getTheme(String themeId) {
		return (ThemeInfo)installedThemes.get(themeId);
	}

	/**
	 * Rebuilds installedThemes from scratch, keeping only the subdirectories that readTheme
	 * accepts, keyed by directory name. If the stored current id is not among them, including when
	 * none is stored, it is overwritten with an empty string. When the theme directory is missing,
	 * it is created, no themes are loaded and the stored id is left as it was.
	 */
	public void loadInstalledThemes() {
		Log.e(TAG, "loadInstalledThemes");
		installedThemes.clear();
		String path = AppStorage.getThemeDir();
		File dir = new File(path);
		if (dir.exists()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (file.isDirectory()) {
					String themeId = file.getName();
					ThemeInfo ti = ThemeInfo.readTheme(file.getAbsolutePath(),
							themeId);
					if (ti != null) {
						installedThemes.put(themeId, ti);
					}
				}
			}
			String currentTI = getCurrentThemeId();

			if (installedThemes.get(currentTI) == null) {
				setCurrentTheme("");
			}
		} else {
			dir.mkdirs();
		}
	}
	
	/**
	 * Null when no id has ever been stored.
	 */
	public String getCurrentThemeId() {
		String currentTI = PreferenceUtil.getString2(LaucherApplication.getInstance(), "current_theme", null);
		return currentTI;
	}
	
	/**
	 * Returns a new list of the installed themes in HashMap iteration order, which follows no sort
	 * order.
	 */
	public ArrayList getThemeList() {
		ArrayList list = new ArrayList();
		for (Iterator it = installedThemes.entrySet().iterator(); it.hasNext();) {
			Map.Entry obj = (Map.Entry) it.next();
			ThemeInfo ti = (ThemeInfo)obj.getValue();
			list.add(ti);
		}
		return list;
	}
	
	/* Calendar */
	public int getCalendarWeekDaySize() {
		// A stored size of 0, the value when view.xml omits it, counts as unset and yields the
		// small margin; any other value is scaled to the screen.
		ThemeInfo ti = this.getTheme(this.getCurrentThemeId());
		if (ti != null && ti.calendarWeekDaySize != 0) {
			return LayoutMetrics.scaleToScreen(ti.calendarWeekDaySize);
		} else {
			return LayoutMetrics.getSmallMargin();
		}
	}
	
	public int getCalendarDateSize() {
		ThemeInfo ti = this.getTheme(this.getCurrentThemeId());
		// Same rule as above: 0 means unset, with the dock height as the fallback.
		if (ti != null && ti.calendarDateSize != 0) {
			return LayoutMetrics.scaleToScreen(ti.calendarDateSize);
		} else {
			return LayoutMetrics.getDockHeight();
		}
	}
	
	public String getCalendarWeekDayColor() {
		ThemeInfo ti = this.getTheme(this.getCurrentThemeId());
		if (ti != null && ti.calendarWeekDayColor != null) {
			return ti.calendarWeekDayColor;
		} else {
			return "#ff0000";
		}
	}
	
	public int getCalendarGap() {
		// Unlike the sizes, the gap has no 0 check. An installed theme's gap, 0 if absent, is
		// always scaled, and only a missing theme gives 0 directly.
		ThemeInfo ti = this.getTheme(this.getCurrentThemeId());
		if (ti != null) {
			return LayoutMetrics.scaleToScreen(ti.calendarGapH);
		} else {
			return 0;
		}
	}
	
	public String getCalendarDateColor() {
		ThemeInfo ti = this.getTheme(this.getCurrentThemeId());
		if (ti != null && ti.calendarDateColor != null) {
			return ti.calendarDateColor;
		} else {
			return "#000000";
		}
	}
	
	
	/* TouchPannel */
	
	public String getTouchPanelColor() {
		// The color getters return the theme's string unchanged, without checking its format. A
		// null field or no installed current theme gives the built-in value.
		ThemeInfo ti = this.getTheme(this.getCurrentThemeId());
		if (ti != null && ti.touchPanelColor != null) {
			return ti.touchPanelColor;
		} else {
			return (darkDefaults ? "#96FFFFFF" : "#ffffff");
		}
	}
	
	public String getTouchPanelFontColor() {
		ThemeInfo ti = this.getTheme(this.getCurrentThemeId());
		if (ti != null && ti.touchPanelFontColor != null) {
			return ti.touchPanelFontColor;
		} else {
			return "#888888";
		}
	}
	
	
	/**
	 * For these integer getters an installed theme always supplies its own value, which is
	 * ThemeInfo's field initializer when view.xml lacks the key. darkDefaults therefore only
	 * matters when no installed theme is current.
	 */
	public int getTouchPanelTitle() {
		ThemeInfo ti = this.getTheme(this.getCurrentThemeId());
		if (ti != null) {
			return ti.touchPanelTitle;
		} else {
			return (darkDefaults ? 0 : 1);
		}
	}
	
	public int getTouchPanelCorner() {
		ThemeInfo ti = this.getTheme(this.getCurrentThemeId());
		if (ti != null) {
			return ti.touchPanelCorner;
		} else {
			return (darkDefaults? 30 : 10);
		}
	}
	
	public int getTouchPanelHaveTitleDiv() {
		ThemeInfo ti = this.getTheme(this.getCurrentThemeId());
		if (ti != null) {
			return ti.touchPanelHaveTitleDiv;
		} else {
			return 1;
		}
	}
	
	public int getTouchPanelHaveItemDiv() {
		ThemeInfo ti = this.getTheme(this.getCurrentThemeId());
		if (ti != null) {
			return ti.touchPanelHaveItemDiv;
		} else {
			return (darkDefaults? 1 : 0);
		}
	}
	
	public String getTouchPanelDivColor() {
		ThemeInfo ti = this.getTheme(this.getCurrentThemeId());
		if (ti != null && ti.divColor != null) {
			return ti.divColor;
		} else {
			return (darkDefaults ? "#e2e3e3" : "#bbbbbb");
		}
	}

	public String getTouchPanelWeatherColor() {
		ThemeInfo ti = this.getTheme(this.getCurrentThemeId());
		if (ti != null && ti.weatherColor != null) {
			return ti.weatherColor;
		} else {
			return (darkDefaults ? "#95b0de" : "#1f98ff");
		}
	}
	
	public String getTouchPanelWeatherFontColor() {
		ThemeInfo ti = this.getTheme(this.getCurrentThemeId());
		if (ti != null && ti.weatherFontColor != null) {
			return ti.weatherFontColor;
		} else {
			return "#ffffff";
		}
	}
	
	
	/** Clock **/
	public String getClockHourHandColor() {
		ThemeInfo ti = this.getTheme(this.getCurrentThemeId());
		if (ti != null && ti.clockHourHandColor != null) {
			return ti.clockHourHandColor;
		} else {
			return "#000000";
		}
	}
	
	public String getClockMinuteHandColor() {
		ThemeInfo ti = this.getTheme(this.getCurrentThemeId());
		if (ti != null && ti.clockMinuteHandColor != null) {
			return ti.clockMinuteHandColor;
		} else {
			return "#000000";
		}
	}
	
	public String getClockSecondHandColor() {
		ThemeInfo ti = this.getTheme(this.getCurrentThemeId());
		if (ti != null && ti.clockSecondHandColor != null) {
			return ti.clockSecondHandColor;
		} else {
			return "#ff0000";
		}
	}
}
