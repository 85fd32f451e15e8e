/*
 * Builds the launcher's list of apps and folders and decides where each one sits and which icon it
 * shows. loadApps drives a fixed sequence: it reads the icon size, loads persisted folders and
 * apps into maps, queries the package manager for launcher activities, turns them into AppInfo
 * objects, then places each app and finally builds folders. Placement restores stored page and
 * position where they exist, otherwise reserves fixed slots for known activity class names (page 0
 * or the dock, page -2), or collects apps into category groups while no stored data exists. Page
 * -1 with position -1 marks an item as unplaced. Icons come either from a theme drawable id
 * recorded in the static presetIconIds map or from the activity's own icon composited by
 * createIosIcon onto a blurred, masked background with rounded corners.
 */
package com.welrovan.macbookpro2018.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.istore.aids.R;
import com.welrovan.macbookpro2018.app.LaucherApplication;
import com.welrovan.macbookpro2018.utils.LayoutMetrics;
import com.syrorel.ilauncher.DrawableLoader;
import com.syrorel.ilauncher.ImageBlur;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 加载已安装的应用和文件夹,并为预装应用分配位置和图标
 */
public class AppLoader {
	/**
	 * Created lazily by getInstance, which also fills presetIconIds on that first call.
	 */
	private static AppLoader instance;
	private final String logTag = "AppLoader";
	//屏幕上图标的宽高
	private static int iconWidth;
	/**
	 * Both sizes are static and are set at the start of every loadApps call; loadScaledIcon and
	 * createIosIcon read them, so a call made before the first loadApps sees the default value 0.
	 */
	private static int iconHeight;
	
	/**
	 * Maps an activity class name to a drawable resource id (Integer). putPresetIcons fills it,
	 * and matchPresetApp adds or overwrites an entry on every match; ensureIcon, getAppIcon and
	 * loadAppsForPackage check it before falling back to the activity's own icon.
	 */
	private static HashMap presetIconIds=new HashMap();
	/**
	 * Maps a category label to the ArrayList of AppInfo that placeApp put in that group while
	 * rebuildFolders is true; loadApps clears it each run and buildFolders turns each entry into
	 * one FolderInfo.
	 */
	private static HashMap folderGroups=new HashMap();
	

	/**
	 * Each activity array lists class names that can host the same kind of app on different
	 * systems; matchPresetApp compares whole class names with equals, so an entry matches only its
	 * exact full name.
	 */
	private String[] calculatorActivities={"com.android.calculator.Calculator",
		   "com.android.calculator2.Calculator",
		   "com.sec.android.app.popupcalculator.Calculator",
		   };
	private String[] calendarActivities = {"com.android.calendar.AllInOneActivity",
			"com.google.android.calendar.AllInOneActivity"
			
	};
	//系统时钟的名称在不同系统上不一样,如:com.android.deskclock.AlarmsMainActivity(闹钟或HTC时钟)
	// (标准时钟); com.google.android.deskclock.DeskClock(Goole手机);
	//com.android.deskclock.DeskClockTabActivity(低版本时钟)
	//com.sec.android.app.clockpackage.ClockPackage
	private String[] clockActivities = {"com.android.deskclock.DeskClock", 
			"com.google.android.deskclock.DeskClock",
			"com.android.deskclock.DeskClockTabActivity",
			"com.android.deskclock.AlarmsMainActivity",
			"com.sec.android.app.clockpackage.ClockPackage",
			
	};
	private String[] contactsActivities = {"com.android.contacts.activities.PeopleActivity",
			     
	};
	private String[] gmailActivities = {"com.google.android.gm.ConversationListActivityGmail"
			     
	};
	private String[] mapsActivities = {"com.google.android.maps.MapsActivity"
			
	};
	
	//音乐应用,随系统不同名称会不一样
	//com.sec.android.app.music.MusicActionTabActivity(三星)
	private String[] musicActivities = {"com.android.music.MusicBrowserActivity", 
			"com.google.android.music.MusicBrowserActivity", 
			"com.android.music.activitymanagement.TopLevelActivity",
			"com.android.mediacenter.PageActivity",
			"com.sec.android.app.music.MusicActionTabActivity"
	};
	private String[] emailActivities = {"com.android.email.activity.Welcome", 
			"com.google.android.email.activity.Welcome"
	};
	//相机应用默认名称为com.android.camera.CameraActivity或com.android.camera.CameraLauncher
	private String[] cameraActivities = {"com.android.camera.CameraActivity",
			"com.android.camera.CameraLauncher",
			"com.android.camera.Camera",//小米手机
			"com.huawei.camera",//华为适配
			"com.sec.android.app.camera.Camera",//三星
			"com.motorola.camera.Camera",
	};
	//com.sec.android.gallery3d.app.Gallery   图库(三星)
	private String[] galleryActivities = {
			"com.android.gallery3d.app.GalleryActivity",
			"com.android.gallery3d.app.Gallery",
			"com.google.android.gallery3d.app.GalleryActivity",
			"com.miui.gallery.app.Gallery",//小米
			"com.huawei.gallery.app.GalleryActivity",//华为
			"com.sec.android.gallery3d.app.Gallery",//三星
			"com.google.android.apps.photos.home.HomeActivity",//版本太高默认使用该类
			};
	
	private String[] storeActivities = {
			"com.android.vending.AssetBrowserActivity",
			};
	
	private String[] youtubeActivities = {
			"com.google.android.youtube.app.honeycomb.Shell$HomeActivity",
			};

	private String[] downloadsActivities = {
			"com.android.providers.downloads.ui.DownloadList",
			};
	
	/**
	 * Used only as a fallback when findDialerActivity gets no result; matchPresetApp compares list
	 * references with this array to set TYPE_DIALER.
	 */
	private String[] dialerDefaults =
		{"com.android.dialer.DialtactsActivity",//新的打电话
			"com.android.contacts.activities.DialtactsActivity",//旧的打电话
			"com.android.contacts.activities.TwelveKeyDialer",//旧的打电话
			"com.google.android.dialer.extensions.GoogleDialtactsActivity",};//google自带
	
	private String[] messagingDefaults =//短信应用
		{
		         "com.android.mms.ui.ConversationList",//华为
				 "com.android.mms.ui.ConversationComposer",//三星
		         "com.android.mms.ui.BootActivity",//小米
		         "com.google.android.apps.messaging.ui.ConversationListActivity",//华为
				};
	private String[] settingsDefaults = {
			
			 "com.android.settings.Settings",//默认设置
			};
	
	private String[] browserDefaults =
		{"com.android.browser.BrowserActivity",//默认浏览器
			  };
	
	/**
	 * Each cache is filled on first need by its find method and then kept for the life of this
	 * instance, so later loads reuse the first answer; the find methods query packageManager,
	 * which must already be set.
	 */
	private String[] dialerCache;
	private String[] messagingCache;
	private String[] settingsCache;
	private String[] browserCache;
		
	/**
	 * Set by queryLaunchableApps and by loadAppsForPackage; getActivityIcon and the find methods
	 * read it.
	 */
	PackageManager packageManager;

	/**
	 * Receives every app for which placeApp returns true, the same apps that go into the returned
	 * list, not only those in the dock; cleared at the start of loadApps.
	 */
	private ArrayList dockItems=new ArrayList();
	/**
	 * Rebuilt by buildAppList on each load; findApp, searchApps and hasPackage scan it, and addApp
	 * and removePackage change it between loads.
	 */
	private ArrayList allApps=new ArrayList();
	private ArrayList folders=new ArrayList();

	/**
	 * Persisted apps keyed by packageName + "_" + activityName, the same key format placeApp,
	 * ensureIcon and getAppIcon build.
	 */
	private HashMap storedApps=new HashMap();
	/**
	 * Persisted folders keyed by their folderId; placeApp looks an app's folderId up here to put
	 * the app back into its folder.
	 */
	private HashMap storedFolders=new HashMap();
	/**
	 * ResolveInfo of the last queryLaunchableApps, keyed by packageName + "_" + class name. An
	 * icon lookup with a key missing here throws on the null value, and the catch block in
	 * ensureIcon or getAppIcon then loads the fallback drawable.
	 */
	private HashMap resolveInfos=new HashMap();
	/**
	 * Package name to the number of launcher activities it has; getActivityIcon reads it to choose
	 * between activity icon and application icon.
	 */
	private HashMap packageCounts=new HashMap();
	/**
	 * Starts true and is set false by loadStoredApps as soon as any stored app exists; being
	 * private and set nowhere else, it never returns to true for this instance, so category
	 * grouping only happens before data has been stored.
	 */
	private boolean rebuildFolders=true;

	/**
	 * 获取合适的icon
	 * @param iconId
	 * @return
	 */
	public static Bitmap loadScaledIcon(int iconId){
		// Loads the drawable and casts it to BitmapDrawable, so the resource must be a bitmap.
		Bitmap bitmap = ((BitmapDrawable) DrawableLoader.loadDrawable(
				LaucherApplication.getInstance().getResources(), iconId, null)).getBitmap();
		// Rescales only when the size differs: a 192x192 source with a 144x144 target is redrawn
		// with filtering into a new 144x144 bitmap, while a source already at 144x144 is returned
		// as the same bitmap object.
		if(bitmap.getWidth()!=iconWidth||bitmap.getHeight()!=iconHeight){
			Bitmap scaledBitmap = Bitmap.createBitmap(iconWidth,iconHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            
            canvas.drawBitmap(bitmap, 
            		new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new Rect(0, 0, iconWidth, iconHeight), null);
            return scaledBitmap;
		}
		return bitmap;
	}
	
	public static AppLoader getInstance() {
	    // The first call creates the instance and fills the static presetIconIds map before
	    // anything reads it.
	    if(instance == null){
			instance = new AppLoader();
			putPresetIcons();
		}
		return instance;
	}

	/**
	 * 刷新icon图标
	 * @param context
	 * @param info
	 */
	private void refreshIcon(Context context,AppInfo info){		
		// After a theme change needsIconReload is true, so the cached icon is dropped and rebuilt
		// below.
		if (LaucherApplication.getInstance().needsIconReload() && info.icon != null) {
			//如果换主题,重新加载icon
			info.icon = null;
		}
		// An app listed in presetIconIds gets its icon reloaded on every call even when it already
		// has one, so theme changes reach preset icons; ensureIcon still leaves apps inside a
		// folder (folderId > 0) untouched.
		if (info.icon == null || presetIconIds.get(info.activityName)!=null)
			ensureIcon(info);
	}
	
	/**
     * 按应用类型分配位置
     * @param type
     * @param subPage
     * @param order
     * @param info
     * @return
     */
    private boolean applyCategorySlot(int type, int subPage,
            final int order, AppInfo info) {
        // Matches on info.type rather than the activity name; assignPresetSlot uses it for the two
        // special items. It returns true for a type match even when a stored page and position are
        // kept, since the slot is written only if page or position is -1.
        boolean b = false;
        if (info.type == type) {
            b = true;
            if (info.page == -1
                    || info.position == -1) {
                info.page = subPage;
                info.position = order;
            }
        }
        return b;
    }
    
    /**
     * 是否保留文件夹
     * @param context
     * @param info
     * @return
     */
    private boolean keepFolder(Context context,FolderInfo info) {
    	// Resets a position that no longer fits the grid and reports whether the folder is worth
    	// keeping; for example with 4 columns and 6 rows there are 24 cells, so a folder stored at
    	// position 24 becomes page -1, position -1.
    	boolean keep = true;
    	if (info.page >= 0) {
			int total = LayoutMetrics.getPageColumn()
					* LayoutMetrics.getPageRow();
			if (info.position >= total) {
				info.page = -1;
				info.position = -1;
			}
		} else if (info.page == -2) {
			int total = LayoutMetrics.getDockColumn();
			if (info.position >= total) {
				info.page = -1;
				info.position = -1;
			}
		}
    	// Only an empty folder is dropped; a position reset above does not remove it.
    	if(info.items.size()==0){
    		keep = false;
    	}
    	return keep;
    }
    
    /**
     * 应用预装类型应用
     * @param activityList
     * @param iconId
     * @param subPage
     * @param order
     * @param info
     * @return
     */
    private boolean matchPresetApp(String[] activityList,
            int iconId, int subPage, final int order, AppInfo info) {
        // Scans the list in order and stops at the first exact class-name match, so at most one
        // entry applies per call.
        boolean b = false;
        for (int i = 0; i < activityList.length; i++) {
            String defaultActivity = activityList[i];
            if (defaultActivity.equals(info.activityName)) {
                b = true;
                //预装应用设置位置
                if (info.page == -1
                        || info.position == -1) {
                    info.page = subPage;
                    info.position = order;
                }
                //此处设置了iconId,在获取icon时优先读取该id
                presetIconIds.put(info.activityName, iconId);
                // Compares array references, not contents: dialerCache is dialerDefaults only when
                // findDialerActivity fell back to it, so a queried dialer gets its type from
                // assignPresetSlot instead.
                if (dialerDefaults == activityList) {
                    info.type = AppInfo.TYPE_DIALER;
                } else if (calendarActivities == activityList) {
                    info.type = AppInfo.TYPE_CALENDAR;
                } 
                else if (clockActivities == activityList) {
                    info.type = AppInfo.TYPE_CLOCK;
                } 
                break;
            }
        }
        
        return b;
    }
	
	// Creates ios blur 
	private Bitmap drawBlurredBackground(Bitmap sourceBitmap,Bitmap destBitmap) {
		// Draws into destBitmap itself and returns it, so the bitmap passed in is changed and must
		// be mutable for the Canvas.
		Bitmap blurredBmp = ImageBlur.blur(sourceBitmap, 5, 5);
		Canvas c = new Canvas(destBitmap);
		// draw blured background behind icon image
		//create paint where blur image will draw bounds to
		Paint mPaint = new Paint();
		// SRC_IN keeps the blurred pixels only where the destination already has alpha, so the
		// existing shape of destBitmap masks the blur.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		//crop the blurred background to its middle part
		int left = (int)(blurredBmp.getWidth()*0.2);
		int top = (int)(blurredBmp.getHeight()*0.2);
		int w = (int)(blurredBmp.getWidth() *0.8);
		int h = (int)(blurredBmp.getHeight()*0.8);
		c.drawBitmap(blurredBmp, 
        		new Rect(left, top,w,h),
                new Rect(0, 0, destBitmap.getWidth(), destBitmap.getHeight()), mPaint);
		return destBitmap;
	}
	
	/**
	 * Keys are activity class names; an entry whose name appears in none of the activity arrays
	 * only changes the icon, never the position, because placement comes from assignPresetSlot.
	 */
	public static void putPresetIcons(){
		presetIconIds.put("com.android.calendar.AllInOneActivity",
				R.drawable.abc_list_divider_mtrl_alpha);
		presetIconIds.put("com.google.android.calendar.AllInOneActivity", R.drawable.abc_list_divider_mtrl_alpha);
		
		presetIconIds.put("com.android.gallery3d.app.GalleryActivity",
				R.drawable.abc_cab_background_internal_bg);

		presetIconIds.put("com.android.gallery3d.app.Gallery",
					R.drawable.abc_cab_background_internal_bg);
		
		//谷歌
		presetIconIds.put("com.google.android.gallery3d.app.GalleryActivity",
				R.drawable.abc_cab_background_internal_bg);
	
		presetIconIds.put("com.android.camera.CameraActivity", R.drawable.abc_btn_check_to_on_mtrl_000);
		
		presetIconIds.put("com.android.camera.CameraLauncher", R.drawable.abc_btn_check_to_on_mtrl_000);
		presetIconIds.put("com.android.contacts.activities.PeopleActivity",
				 R.drawable.abc_btn_radio_to_on_mtrl_000);
		presetIconIds.put("com.android.calculator2.Calculator",
				 R.drawable.abc_btn_check_material);

		presetIconIds.put("com.android.calculator.Calculator",
				 R.drawable.abc_btn_check_material);
				 
		//邮箱
		presetIconIds.put("com.android.email.activity.Welcome",
				 R.drawable.abc_ic_ab_back_material);
		presetIconIds.put("com.google.android.email.activity.Welcome",
				 R.drawable.abc_ic_ab_back_material );
				 
		//音频
		presetIconIds.put("com.android.music.MusicBrowserActivity",
					R.drawable.abc_ic_clear_material);
		presetIconIds.put("com.google.android.music.MusicBrowserActivity",
					R.drawable.abc_ic_clear_material);
		presetIconIds.put("com.android.music.activitymanagement.TopLevelActivity",
				R.drawable.abc_ic_clear_material);

		//google 邮箱
		presetIconIds.put("com.google.android.gm.ConversationListActivityGmail", R.drawable.abc_cab_background_top_mtrl_alpha);

		//facebook
		presetIconIds.put("com.facebook.katana.LoginActivity", R.drawable.abc_btn_switch_to_on_mtrl_00012);

		//chrome
		presetIconIds.put("com.google.android.apps.chrome.Main", R.drawable.abc_btn_check_to_on_mtrl_015);
		
		presetIconIds.put("com.android.vending.AssetBrowserActivity", R.drawable.abc_ic_go_search_api_material);
		
		presetIconIds.put("com.google.android.gms.games.ui.destination.main.MainActivity", R.drawable.abc_cab_background_top_material);

		presetIconIds.put("com.google.android.youtube.app.honeycomb.Shell$HomeActivity", R.drawable.abc_ic_menu_paste_mtrl_am_alpha);
		presetIconIds.put("com.google.android.apps.plus.phone.HomeActivity", R.drawable.abc_dialog_material_background);
		presetIconIds.put("com.google.android.googlequicksearchbox.SearchActivity", R.drawable.abc_control_background_material);
		presetIconIds.put("com.google.android.gms.app.settings.GoogleSettingsActivity", R.drawable.abc_edit_text_material);
		presetIconIds.put("com.android.music.VideoBrowserActivity", R.drawable.abc_ic_menu_cut_mtrl_alpha);

		presetIconIds.put("com.google.android.talk.SigningInActivity", R.drawable.abc_btn_default_mtrl_shape);
		
		presetIconIds.put("com.google.android.maps.MapsActivity", R.drawable.abc_ic_arrow_drop_right_black_24dp);
	}
	
	/**
	 * Builds the folder list one of two ways: from the category groups collected during this load
	 * when no stored apps exist, or from the stored folders that placeApp filled again.
	 * folderCount ends up equal to the number of folders added.
	 */
	private void buildFolders(Context context){
		int currentFolderCount = 0;
		folders.clear();
		if (rebuildFolders) {// 如果没有加载成功应用缓存
			Iterator iter = folderGroups.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String folderKey = (String) entry.getKey();
				ArrayList folderItems = (ArrayList) entry.getValue();
				//得到下一个folder的id号
                final FolderInfo folder = new FolderInfo();
                // A positive id is what placeApp and ensureIcon read as "inside a folder"
                // (folderId > 0); it combines the current time in milliseconds with
                // FolderInfo.nextOffset(context).
                folder.folderId = System.currentTimeMillis()
                        + FolderInfo.nextOffset(context);
                folder.title = folderKey;
                folder.page = -1;
                folder.originalPage = -1;
                folder.position = -1;
                folder.originalPosition = -1;
               
                // The folder takes the same list object that placeApp filled, where each app's
                // page and position already hold its place inside the folder.
                folder.items = folderItems;
				//给预装folder的每个app指定folderId
				Iterator itemiter = folderItems.iterator();
				while(itemiter.hasNext()){
					AppInfo info = (AppInfo)itemiter.next();
					info.folderId =  folder.folderId;
				}
                folders.add(folder);
                currentFolderCount++;
			}
		}else{//已经加载了存储的应用
			 Iterator folderIterator =  storedFolders.entrySet().iterator();
			 while (folderIterator.hasNext()) {
				Map.Entry entry = (Map.Entry) folderIterator.next();
				FolderInfo info = (FolderInfo)entry.getValue();
                // A stored folder whose items stayed null or empty is left out: placeApp adds an
                // app only when its stored folderId still resolves here.
                if(info.items!=null&&info.items.size()>0){
                	
                	folders.add(info);
                	currentFolderCount++;
                }
			 }
		}
		//更新
		folderCount = currentFolderCount;
	}
	
	/**
	 * 如果只改变图标,更新文件夹图标
	 * @param context
	 * @param folder
	 */
	private void refreshFolderIcon(Context context,final FolderInfo folder) {
		// Same reload rule as refreshIcon; loadApps calls this for every folder, including those
		// keepFolder drops.
		if (LaucherApplication.getInstance().needsIconReload()&&folder.icon!=null) {
			//如果换主题,重新加载icon
			folder.icon = null;
		}
		if (folder.icon == null)
			folder.icon = folder.drawIcon(context);
	}
	
	/**
	 * Returns true when the app shows as its own item on a page or in the dock, and false when it
	 * is hidden, returned to its stored folder or put into a category group. It changes appInfo in
	 * place and may persist the stored record.
	 */
	private boolean placeApp(Context context,AppInfo appInfo){
		boolean onPage = false;
		String cacheKey=appInfo.packageName+"_"+appInfo.activityName;
		boolean mayJoinGroup=true;
		// A hidden app's stored record is reset to unplaced and saved, so it starts without a
		// place if shown again; it is not added to any list here.
		if (HiddenAppManager.getInstance().isHidden(appInfo.activityName)) {//隐藏应用处理
			//重置存储的页面编号和位置
			final AppInfo storedApp=(AppInfo) storedApps.get(cacheKey);
			if(storedApp!=null){
				storedApp.page=-1;
				storedApp.position=-1;
				storedApp.folderId=-1;
				storedApp.originalPage=-1;
				storedApp.originalPosition=-1;
				AppInfo.save(context, storedApp);
			}
			HiddenAppManager.getInstance().addHiddenApp(appInfo);
		} else{//非隐藏应用处理
			final AppInfo storedApp=(AppInfo) storedApps.get(cacheKey);
			// Copies the stored state onto the freshly queried app; the original fields take the
			// stored page and position, not separate stored originals.
			if(storedApp!=null){//使用更新的app的status值
				appInfo.title=storedApp.title;
				appInfo.page=storedApp.page;
				appInfo.position=storedApp.position;
				appInfo.originalPage=storedApp.page;
				appInfo.originalPosition=storedApp.position;
				appInfo.icon=storedApp.icon;
				appInfo.folderId=storedApp.folderId;
				//if icons need to be reloaded, reset the original position
				if(LaucherApplication.getInstance().needsIconReload()){
					appInfo.originalPage=-1;
					appInfo.originalPosition=-1;
				}
				// The app goes back into its stored folder and returns false; assignPresetSlot
				// still runs so a preset app gets its type and icon id recorded.
				if(appInfo.folderId>0){
					FolderInfo folder = (FolderInfo) storedFolders.get(appInfo.folderId);
					if(folder!=null){
						if(folder.items==null){
							folder.items = new ArrayList();
						}
						folder.items.add(appInfo);
						assignPresetSlot(appInfo);
						return onPage;
					}else{
						mayJoinGroup=true;
						appInfo.page=-1;
						appInfo.position=-1;
						appInfo.folderId=-1;
						appInfo.originalPage=-1;
						appInfo.originalPosition=-1;
					}
				}else{
					// mayJoinGroup becomes false only for a stored app not in a folder. That keeps
					// such an app out of group folders, because it already has a place of its own.
					mayJoinGroup=false;
					// Same grid bounds as keepFolder: with 4 columns and 6 rows, position 24 or
					// higher on a page resets the app to unplaced.
					if(appInfo.page>=0){
						final int MAX_SCREENS=LayoutMetrics.getPageColumn()*LayoutMetrics.getPageRow();
						if(appInfo.position>=MAX_SCREENS){
							appInfo.page=-1;
							appInfo.position=-1;
						}
					}else if(appInfo.page==-2){
						final int MAX_MENU=LayoutMetrics.getDockColumn();
						if(appInfo.position>=MAX_MENU){
							appInfo.page=-1;
							appInfo.position=-1;
						}
					}
				}
			}

			// Preset slots are checked for every non-hidden app that was not returned to a folder
			// above; a stored app keeps its stored place because matchPresetApp fills only
			// unplaced slots.
			if(assignPresetSlot(appInfo)){
                onPage=true;		
			}else if(rebuildFolders&&mayJoinGroup){
				//if the app wasn't found in the app cache or stored folder cache
				AppCategory folderGroup=AppCategory.get(appInfo.packageName);
	            if(folderGroup!=null){
	            	ArrayList list = (ArrayList) folderGroups
							.get(folderGroup.label);
	            	if(list==null){
	            		list=new ArrayList();
	            		folderGroups.put(folderGroup.label, list);
	            	}
	                // With maxItems = m, the k-th app in a group (counting from 0) gets page k / m
	                // and position k % m; for m of 9, the tenth app (k = 9) lands at page 1,
	                // position 0.
	                final int page=list.size()/FolderInfo.maxItems;
	                final int position=list.size()%FolderInfo.maxItems;
	                
	                appInfo.page=page;
	                appInfo.position=position;
	                list.add(appInfo);
	                return onPage;
	            }
			}
			// An app with no preset slot and no group lands here with whatever place it has, -1
			// when nothing was stored, and still counts as a page item.
			onPage=true;
		}
		return onPage;
	}
	
	/**
	 * Rebuilds storedFolders from persistence each load; when two folders share an id, the later
	 * one replaces the earlier.
	 */
	private void loadStoredFolders(Context context){
		storedFolders.clear();
		ArrayList folders = FolderInfo.loadAll(context);
		if (folders != null && folders.size() > 0) {// 得到 storedFolders缓存
			for (int i = 0; i < folders.size(); i++) {
				FolderInfo info = (FolderInfo) folders.get(i);
				storedFolders.put(info.folderId, info);
			}
		} else {
			Log.e(logTag, "readStoredFolders  stored folders is empty");
		}
	}
	
	/**
	 * Does nothing for apps inside a folder (folderId > 0), which keep the icon placeApp copied
	 * from storage or null.
	 */
	private void ensureIcon(AppInfo appInfo) {
		if (appInfo.folderId <= 0) {
			int defIconId = 0;// 预装App的默认图标
			if (presetIconIds.get(appInfo.activityName) != null) {
				defIconId = (Integer) presetIconIds
						.get(appInfo.activityName);
			}
			// An id of 0 means no preset entry; any positive id loads the theme version of that
			// drawable.
			if (defIconId > 0) {
				appInfo.icon= ThemeManager.getInstance().getIcon(defIconId);
			} else {
				String cacheKey = appInfo.packageName+"_"+appInfo.activityName;
				ResolveInfo resolveInfo = (ResolveInfo) resolveInfos.get(cacheKey);
				// Any exception, such as a missing ResolveInfo or an icon that is not a
				// BitmapDrawable, ends in the fallback drawable instead of a missing icon.
				try {
					Bitmap icon = createIosIcon(
							(((BitmapDrawable) getActivityIcon(resolveInfo.activityInfo)).getBitmap()),
							ThemeManager.getInstance().getIcon(R.drawable.abc_btn_radio_material));
					appInfo.icon = icon;
				} catch (Exception e) {
					e.printStackTrace();
					appInfo.icon = ((BitmapDrawable)DrawableLoader.loadDrawable(
							LaucherApplication.getInstance().getResources(), R.drawable.abc_scrubber_primary_mtrl_alpha, null)).getBitmap();
				}
			}
		}
	}
	/**
	 * 读取存储的所有app
	 * @param context
	 */
	private void loadStoredApps(Context context){
		// Clears and reloads the stored apps each time; the key must match the one placeApp
		// builds, and a later duplicate replaces an earlier one.
		storedApps.clear();
		ArrayList apps = AppInfo.queryAll(context);
		if (apps != null && apps.size() > 0) {// 得到 storedApps缓存
			for (int i = 0; i < apps.size(); i++) {
				AppInfo info = (AppInfo) apps.get(i);
				String packageNameKey = info.packageName+"_"+info.activityName;
				storedApps.put(packageNameKey, info);
			}
			// From here on the load restores stored places instead of creating category folders.
			rebuildFolders = false;// no need to create folders
		} else {
			Log.e(logTag, "readStoredFolders  stored apps is empty");
		}
	}
	/**
	 * 预装应用处理
	 * @param appInfo
	 * @return 
	 */
	private boolean assignPresetSlot(AppInfo appInfo){
		// The first matching list wins, so the order fixes priority: home slots on page 0 go from
		// position 0 to 14, dock slots (page -2) from 0 to 3. The cached lists are resolved only
		// when the earlier checks fail, so their queries run at most once per instance.
		boolean found=false;
		//把预装应用的布局放到第0页的各个位置
		if (matchPresetApp(calculatorActivities, R.drawable.abc_btn_check_material,
				0, 0, appInfo))
			found = true;
		else if (matchPresetApp(contactsActivities, R.drawable.abc_btn_radio_to_on_mtrl_000,
				0, 1, appInfo))
			found = true;
		else if (matchPresetApp(calendarActivities, R.drawable.abc_list_divider_mtrl_alpha,
				0, 2, appInfo)){
			appInfo.type = AppInfo.TYPE_CALENDAR;
			found = true;}
		else if (matchPresetApp(galleryActivities, 
				R.drawable.abc_cab_background_internal_bg, 0, 3, appInfo))
			found = true;
		else if (matchPresetApp(clockActivities, R.drawable.abc_btn_colored_material,
				0, 4, appInfo)){
			appInfo.type = AppInfo.TYPE_CLOCK;
			found = true;}
		else if (matchPresetApp(emailActivities, R.drawable.abc_ic_ab_back_material,
				0, 5, appInfo))
			found = true;
		else if (matchPresetApp(gmailActivities, R.drawable.abc_cab_background_top_mtrl_alpha,
				0, 6, appInfo))
			found = true;
		else {
			// Resolving this cache queries packageManager, which loadApps sets through
			// queryLaunchableApps before any app is placed.
			if (settingsCache == null) {
				settingsCache = findSettingsActivity();
			}
			if (matchPresetApp(settingsCache, R.drawable.abc_ic_commit_search_api_mtrl_alpha,
					0, 7, appInfo))
				found = true;
			else if (matchPresetApp(storeActivities, R.drawable.abc_ic_go_search_api_material,
					0, 8, appInfo))
				found = true;
			else if (matchPresetApp(youtubeActivities, R.drawable.abc_ic_menu_paste_mtrl_am_alpha,
					0, 9, appInfo))
				found = true;
			else if (matchPresetApp(mapsActivities, R.drawable.abc_ic_arrow_drop_right_black_24dp,
					0, 10, appInfo))
				found = true;
			else if (matchPresetApp(musicActivities, R.drawable.abc_ic_clear_material,
					0, 11, appInfo))
				found = true;
			else if (matchPresetApp(downloadsActivities, R.drawable.abc_btn_switch_to_on_mtrl_00001,
					0, 12, appInfo))
				found = true;
			else if (applyCategorySlot(AppInfo.TYPE_BOOST, 0, 13, appInfo))
				found = true;
			else if (applyCategorySlot(AppInfo.TYPE_HOME_SETTING, 0, 14, appInfo))
				found = true;
			else {
				// 以下几个图标固定放在dock
				if (dialerCache == null) {
					dialerCache = findDialerActivity();
				}	
				if (matchPresetApp(dialerCache, R.drawable.abc_btn_radio_to_on_mtrl_015,
						-2, 0, appInfo)) {
					appInfo.type = AppInfo.TYPE_DIALER;
					found = true;
				} else {
					if (messagingCache == null) {
						messagingCache = findMessagingActivity();
					}
					if (matchPresetApp(messagingCache, R.drawable.abc_ic_menu_copy_mtrl_am_alpha,
							-2, 1, appInfo)) {
						appInfo.type = AppInfo.TYPE_MESSAGING;
						found = true;
					} else {
						if (browserCache == null) {
							browserCache = findBrowserActivity();
						}
						if (matchPresetApp(browserCache, R.drawable.abc_btn_borderless_material,
								-2, 2, appInfo))
							found = true;
						else if (matchPresetApp(cameraActivities, R.drawable.abc_btn_check_to_on_mtrl_000,
								-2, 3, appInfo))
							found = true;
					}
				}
			}
		}
		return found;
	}
	
	/**
	 * 已装应用查询
	 * @param context
	 */
	private void queryLaunchableApps(Context context){
		// Both maps are rebuilt from one query; a package with two launcher activities ends with
		// count 2, which makes getActivityIcon load each activity's own icon.
		resolveInfos.clear();
		packageCounts.clear();
		packageManager = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(
				intent, 0);
		for (int i = 0; i < resolveInfoList.size(); i++) {
			ResolveInfo resolveInfo = resolveInfoList.get(i);
			Integer oldCount = (Integer) packageCounts
					.get(resolveInfo.activityInfo.packageName);
			if (oldCount == null) {
				oldCount = 1;
				packageCounts.put(resolveInfo.activityInfo.packageName,
						oldCount);
			} else {
				packageCounts.put(resolveInfo.activityInfo.packageName,
						oldCount + 1);
			}
			String cacheKey = resolveInfo.activityInfo.packageName + "_" + resolveInfo.activityInfo.name;
			resolveInfos.put(cacheKey, resolveInfo);
		}//for
	}
	
	/**
	 * Skips this launcher's own package and starts every app unplaced with no icon. allApps
	 * follows the HashMap's iteration order rather than the query order, and the special items are
	 * appended at the end without a ResolveInfo.
	 */
	private void buildAppList(Context context) {
		appCount = 0;
		allApps.clear();
		Iterator iter = resolveInfos.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			ResolveInfo resolveInfo = (ResolveInfo) entry.getValue();
			ApplicationInfo info = resolveInfo.activityInfo.applicationInfo;
			if (!context.getPackageName().equals(info.packageName)) {
				// 应用信息
				AppInfo appInfo = new AppInfo();
				appInfo.title = resolveInfo.loadLabel(packageManager).toString();
				appInfo.packageName = info.packageName;
				appInfo.activityName = resolveInfo.activityInfo.name;// 与类名一样
				appInfo.isSystem = (info.flags & ApplicationInfo.FLAG_SYSTEM) > 0 ? 1 : 0;
				// 应用位置
				appInfo.page = -1;
				appInfo.position = -1;
				appInfo.folderId = -1;
				appInfo.originalPage = -1;
				appInfo.originalPosition = -1;
				appInfo.icon = null;
				//Add App to list
				allApps.add(appInfo);
				appCount++;
			}
		}//while
		ArrayList specialApps = getSpecialApps(context);
		allApps.addAll(specialApps);
	}
	
	/**
	 * Keeps only the class name of the first result as a one-element array, or uses
	 * messagingDefaults when the query returns nothing.
	 */
	private String[] findMessagingActivity(){
		String[] customDefaults = null;
		ArrayList defaults = new ArrayList();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The messaging category is added only from API 14 on, where Intent.CATEGORY_APP_MESSAGING
		// exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			intent.addCategory(Intent.CATEGORY_APP_MESSAGING);
		}
		List resolveInfoList = packageManager.queryIntentActivities(
				intent, 0);
		if (resolveInfoList != null && resolveInfoList.size() > 0) {
			// only the first one is used
			for (int i = 0; i < resolveInfoList.size(); i++) {
				ResolveInfo resolveInfo = (ResolveInfo) resolveInfoList
						.get(i);
				defaults.add(resolveInfo.activityInfo.name);
                break;
			}
			customDefaults = new String[defaults.size()];
			defaults.toArray(customDefaults);
		} else {
			customDefaults = messagingDefaults;
		}
		return customDefaults;
		
	}
	
	/**
	 * Null results from the factory methods are skipped; these items are later placed by type
	 * through applyCategorySlot.
	 */
	private ArrayList getSpecialApps(Context context){
		ArrayList apps = new ArrayList();
		AppInfo appInfo = null;
		appInfo = AppInfo.createBoostItem();
		if(appInfo!=null){
			apps.add(appInfo);
		}
		appInfo = AppInfo.createHomeSettingItem();
		if(appInfo!=null){
			apps.add(appInfo);
		}
		
		return apps;
	}
	
	/**
	 * Queries ACTION_DIAL with the launcher category; only a null result triggers the second
	 * query, and an empty result goes straight to dialerDefaults.
	 */
	private String[] findDialerActivity() {
		String[] customDefaults = null;
		ArrayList defaults = new ArrayList();
		Intent intent = new Intent(Intent.ACTION_DIAL, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List resolveInfoList = packageManager.queryIntentActivities(
				intent, PackageManager.GET_RESOLVED_FILTER);
		if (resolveInfoList == null) {//如果没有响应这个意图
			intent = new Intent("com.android.phone.action.TOUCH_DIALER", null);
			resolveInfoList = packageManager.queryIntentActivities(
					intent, PackageManager.GET_RESOLVED_FILTER); 
		} 
		if (resolveInfoList != null && resolveInfoList.size() > 0) {
			for (int i = 0; i < resolveInfoList.size(); i++) {
				ResolveInfo resolveInfo = (ResolveInfo) resolveInfoList
						.get(i);
				defaults.add(resolveInfo.activityInfo.name);
				// Only the first result's class name is kept.
				break; // break if only one needed
			}
			customDefaults = new String[defaults.size()];
			defaults.toArray(customDefaults);
		} else {
			customDefaults = dialerDefaults;
		}
		return customDefaults;
	}

	private String[] findSettingsActivity() {
		String[] customDefaults = null;
		ArrayList defaults = new ArrayList();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// setAction replaces ACTION_MAIN, so the query is Settings.ACTION_SETTINGS with the
		// launcher category.
		intent.setAction(Settings.ACTION_SETTINGS);
		List resolveInfoList = packageManager.queryIntentActivities(
				intent, 0);
		if (resolveInfoList != null && resolveInfoList.size() > 0) {
			// only the first one is used
			for (int i = 0; i < resolveInfoList.size(); i++) {
				ResolveInfo resolveInfo = (ResolveInfo) resolveInfoList
						.get(i);
				defaults.add(resolveInfo.activityInfo.name);
				break; // break if only one needed
			}
			customDefaults = new String[defaults.size()];
			defaults.toArray(customDefaults);
		} else {
			customDefaults = settingsDefaults;
		}
		return customDefaults;
	}

	private String[] findBrowserActivity() {
		String[] customDefaults = null;
		ArrayList defaults = new ArrayList();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// As in findMessagingActivity, the browser category is added only from API 14 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			intent.addCategory(Intent.CATEGORY_APP_BROWSER);
		}
		List resolveInfoList = packageManager.queryIntentActivities(
				intent, 0);
		if (resolveInfoList != null && resolveInfoList.size() > 0) {
			// only the first one is used
			for (int i = 0; i < resolveInfoList.size(); i++) {
				ResolveInfo resolveInfo = (ResolveInfo) resolveInfoList
						.get(i);
				defaults.add(resolveInfo.activityInfo.name);
				break; // break if only one needed
			}
			customDefaults = new String[defaults.size()];
			defaults.toArray(customDefaults);
		} else {
			customDefaults = browserDefaults;
		}
		return customDefaults;
	}

	/**
	 * @param icon 图标
	 * @param oldBg 主题图标那层背景
	 * @return 圆角图标
	 */
	public  Bitmap createIosIcon(Bitmap icon, Bitmap oldBg) {
		// Composes a square icon: a blurred copy of the app icon masked by the theme background,
		// the app icon on top, then rounded corners. scale stays 1.0 unless the icon looks
		// transparent near its top edge.
		float scale=1.0f;
		//a transparent pixel near the top means the icon has no background of its own
		int pixel = icon.getPixel(icon.getWidth()/4,4);
		int pixel2 = icon.getPixel(icon.getWidth()*3/4,4);
		Log.e("AppLoader", "generateIosIcon value="+pixel);
		// 0 is fully transparent black; either sample being 0 shrinks the icon to 80% so the
		// background shows around it.
		if(pixel==0||pixel2==0){
			scale=0.8f;
		} 
		
		Bitmap iconToDraw = Bitmap.createBitmap(iconWidth, iconHeight,  
                Bitmap.Config.ARGB_8888);  //新建一个图片
        Canvas canvas = new Canvas(iconToDraw); 
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Centres the scaled icon: with iconWidth 100 and scale 0.8, startX = (100 - 80) / 2 = 10
        // and endX = 90, so the icon covers 10 to 90.
        int startX = (iconWidth - (int)(iconWidth*scale))/2;
        int startY = (iconHeight - (int)(scale*iconHeight))/2;
        int endX = iconWidth - startX;
        int endY = iconHeight - startY;
        Rect iconRect = new Rect(startX, startY, endX, endY);
        Rect sourceRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
            
        //将blur的背景画进去
		Bitmap bmp = drawBlurredBackground(icon,oldBg);
        canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()),
                new Rect(0, 0, iconWidth, iconHeight), null);
        //画icon
        canvas.drawBitmap(icon, sourceRect , iconRect, null);
		
        //图标转换圆角    
        BitmapShader shader = new BitmapShader(iconToDraw, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(shader);
		Bitmap bitmap = Bitmap.createBitmap(iconWidth, iconHeight,
				Bitmap.Config.ARGB_8888);
		Canvas roundCanvas = new Canvas(bitmap);
		//设置圆角
		int r = LayoutMetrics.getIconCornerRadius();
		roundCanvas.drawRoundRect(new RectF(0.0f, 0.0f, iconWidth,
				iconHeight), r, r, paint);
        
        return bitmap;
        }
	
	/**
	 * 获取app图标
	 * @param appInfo
     * @return 
	 */
	public Bitmap getAppIcon(final AppInfo appInfo) {
				// Same choice as ensureIcon but returns the bitmap instead of storing it, and runs
				// for apps inside folders as well.
				int defIconId = 0;// 预装App的默认图标
				if (presetIconIds.get(appInfo.activityName)!=null) {
					defIconId = (Integer) presetIconIds
							.get(appInfo.activityName);
				} 
				if (defIconId > 0) {
					// 从主题中加载图标
					Bitmap icon = ThemeManager.getInstance().getIcon(defIconId);
					return icon;
				} else {
					//加载从系统中主题包图标
					String resolveInfoCacheKey = appInfo.packageName+"_"+appInfo.activityName;
					ResolveInfo info = (ResolveInfo) resolveInfos.get(resolveInfoCacheKey);
					Bitmap icon = null;
					// A missing ResolveInfo or a non-bitmap drawable throws here and falls back to
					// the default drawable below.
					try {
						Bitmap appIcon = (((BitmapDrawable)getActivityIcon(info.activityInfo)).getBitmap());
						icon = createIosIcon(appIcon,ThemeManager.getInstance().getIcon(R.drawable.abc_btn_radio_material));
						return icon;
					} catch (Exception e) {
						e.printStackTrace();
						//如果异常加载默认图标
						icon = ((BitmapDrawable)DrawableLoader.loadDrawable(
								LaucherApplication.getInstance().getResources(), 
								R.drawable.abc_scrubber_primary_mtrl_alpha, null)).getBitmap();
					}
					
					return icon;
				}
	}


	
	/**
	 * 获取app图标
	 * @param info
	 * @return
	 */
	public Drawable getActivityIcon(ActivityInfo info) {
		Drawable icon = null;
		//防止没有app icon
		Integer count = (Integer) packageCounts.get(info.packageName);
		// With more than one launcher activity the package's application icon would be the same
		// for all of them, so each activity's own icon resource is loaded instead.
		if(count != null&&count != 1 ){
			Resources resources = null;
			try {
				resources = packageManager.getResourcesForApplication(info.applicationInfo);
			} catch (PackageManager.NameNotFoundException e) {
			}
			if (resources != null) {
				int iconId = info.getIconResource();
				// An icon resource of 0, or resources that could not be loaded, leads to the
				// system default icon.
				if (iconId != 0) {
					return getResourceDrawable(resources,iconId);
				}
			}
			//加载系统默认图标
			icon = getDefaultIcon();
		}else{
			try {
				// A package that is no longer installed throws NameNotFoundException and gets the
				// default icon.
				icon = packageManager.getApplicationInfo(info.packageName, 0).loadIcon(packageManager);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return getDefaultIcon();
			}
		}
		
		return icon;
	}
	
	public Drawable getResourceDrawable(Resources resources,int iconId){
		Drawable iconDrawable = null;
		try {
			// A missing resource or a null result falls back to the system default icon.
			iconDrawable = DrawableLoader.loadDrawable(resources, iconId, null);
		} catch (Resources.NotFoundException e) {
		}
		if(iconDrawable==null){
			//加载系统默认图标
			return getDefaultIcon();
		}else{
			return iconDrawable;
		}
	}
	
	public AppInfo findApp(String pkgName,String className){
		// Linear scan that returns the first app whose package and class name both match exactly,
		// or null.
		for(int i=0;i<this.allApps.size();i++){
			final AppInfo info = (AppInfo) allApps.get(i);
			if(info.packageName.equals(pkgName)&&info.activityName.equals(className)){
				return info;
			}
		}
		return null;
	}
	private  int folderCount=0;
	private  int appCount=0;
	
    /**
     * synchronized so two loads cannot interleave on the shared maps and lists. The order is
     * required: icon size before any icon is built, stored folders and apps before placeApp reads
     * them, placement before buildFolders uses the groups it filled. The result lists kept folders
     * first, then page and dock apps.
     */
    public synchronized ArrayList loadApps(Context context) {
    	iconWidth = LayoutMetrics.getIconWidth();
    	iconHeight = LayoutMetrics.getIconHeight();
    	//最后返回结果
		ArrayList finalList = new ArrayList();
        dockItems.clear();
        // folderGroups is static, so it is cleared here so groups from an earlier load do not
        // carry over.
        folderGroups.clear();
        //读取自定义的分组
        if(rebuildFolders){
        	// Runs before loadStoredApps can set rebuildFolders false, so on the first load with
        	// stored data the categories are still initialized even though grouping is then
        	// skipped.
        	AppCategory.initialize(context);
        }	
	//读取存储的folder
		loadStoredFolders(context);
	//读取存储的app
		loadStoredApps(context);
		//应用查询
		queryLaunchableApps(context);
		//建表
		buildAppList(context);
		//Restores the apps to its last position
		ArrayList appList = new ArrayList();
		for (int i = 0; i < allApps.size(); i++) {
			AppInfo appInfo = (AppInfo) allApps.get(i);
			if (placeApp(context,appInfo)) {
				appList.add(appInfo);
			    dockItems.add(appInfo);
			}
			refreshIcon(context,appInfo);
		}
		//create folders and their icons
		buildFolders(context);
		for (int i = 0; i < folders.size(); i++) {
			FolderInfo folder = (FolderInfo) folders.get(i);
			// keepFolder may first reset an out-of-range position to unplaced; only empty folders
			// are left out of the result.
			if(keepFolder(context,folder)){
				finalList.add(folder);
			
			}
			refreshFolderIcon(context,folder);
		}//for
		finalList.addAll(appList);
		
		return finalList;
	}
    /**
     * Builds fresh, unplaced AppInfo objects for one package with their icons computed at once; it
     * neither reads nor changes allApps or the stored maps, and it uses packageCounts from the
     * last full load.
     */
    public  List loadAppsForPackage(Context context,String pkgName) {
        List finalList = new ArrayList();

		packageManager = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.setPackage(pkgName);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
		for (int i = 0; i < resolveInfoList.size(); i++) {
			ResolveInfo resolveInfo = resolveInfoList.get(i);
			ApplicationInfo applicationInfo = resolveInfoList.get(i).activityInfo.applicationInfo;
			AppInfo appInfo = new AppInfo();
			appInfo.title = resolveInfo.loadLabel(packageManager).toString();
			appInfo.packageName = applicationInfo.packageName;
			appInfo.activityName = resolveInfo.activityInfo.name;// 与类名一样
			appInfo.isSystem = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 ? 1 : 0;
			// 应用位置
			appInfo.page = -1;
			appInfo.position = -1;
			appInfo.folderId = -1;
			appInfo.originalPage = -1;
			appInfo.originalPosition = -1;
			
			
			int defIconId=0;
			if (presetIconIds.get(appInfo.activityName)!=null) {
				defIconId = (Integer) presetIconIds
						.get(appInfo.activityName);
			} 
			if (defIconId > 0) {
				//从主题中加载图标
				Bitmap icon = ThemeManager.getInstance().getIcon(defIconId);
				appInfo.icon = icon;
			} else {
				//加载从系统中主题包图标
				try {
					Bitmap appIcon = (((BitmapDrawable)getActivityIcon(resolveInfo.activityInfo)).getBitmap());
					appInfo.icon = createIosIcon(appIcon,ThemeManager.getInstance().getIcon(R.drawable.abc_btn_radio_material));
				} catch (Exception e) {
					// An adaptive icon is no BitmapDrawable: the default icon, as in getAppIcon.
					appInfo.icon = ((BitmapDrawable)DrawableLoader.loadDrawable(LaucherApplication.getInstance().getResources(),
							R.drawable.abc_scrubber_primary_mtrl_alpha, null)).getBitmap();
				}
			}
			
			
			finalList.add(appInfo);
		}
        
        return finalList;
	}
    
    /**
     * A case-insensitive substring match on the label. Apps of TYPE_BOOST are never returned.
     */
    public List searchApps(String name){
		// Matching lowercases both the label and the query, so "cam" matches "Camera"; hidden apps
		// are skipped as well.
		if (allApps != null) {
			List l = new ArrayList();
			name = name.toLowerCase();
			for (int i = 0; i < allApps.size(); i++) {
				AppInfo item = (AppInfo) allApps.get(i);
				if (item.type != AppInfo.TYPE_BOOST && !HiddenAppManager.getInstance().isHidden(item.activityName)) {
					String appName = item.title.toLowerCase();
					if (appName.contains(name))
						l.add(item);
				}
			}
			return l;
		} else {
			return null;
		}
	}
    public void addApp(AppInfo appInfo){
		//避免重复添加同一个包
		if(!hasPackage(appInfo.packageName)){
			allApps.add(appInfo);
		}
	}
	/**
	 * Linear scan comparing package names exactly; true on the first match.
	 */
	public boolean hasPackage(String pkgName){
		boolean result = false;
		for(int i=0;i<allApps.size();i++){
			AppInfo tmp = (AppInfo) allApps.get(i);
			if(tmp.packageName.equals(pkgName)){
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Collects the matches first and removes them afterwards, so the indexed scan never sees the
	 * list shrink; every activity of the package is removed.
	 */
	public void removePackage(String pkgName){
			ArrayList l = new ArrayList();
			for (int i = 0; i < allApps.size(); i++) {
				AppInfo tmp = (AppInfo) allApps.get(i);
				if (tmp.packageName.equals(pkgName))
					l.add(tmp);
			}
			for (int j = 0; j < l.size(); j++) {
				AppInfo tmp = (AppInfo) l.get(j);
				allApps.remove(tmp);
			}
	}
	public boolean isRebuildFolders() {
		return rebuildFolders;
	}
	
	/**
	 * Returns the live list, not a copy, so changes by the caller change this loader's list.
	 */
	public ArrayList getAllApps() {
		return allApps;
	}
	
	public Drawable getDefaultIcon(){
		// The platform's default app icon from the system resources.
		return getResourceDrawable(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
	}

}
