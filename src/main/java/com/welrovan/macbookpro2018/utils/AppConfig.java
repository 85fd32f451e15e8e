/*
 * Holds app-wide settings: edition and channel strings, preference key names read by other classes
 * such as LayoutMetrics, and the base URLs for API and upgrade calls. A JVM system property can
 * replace either URL. loadChannel replaces the channel with a value from the manifest meta-data.
 */
package com.welrovan.macbookpro2018.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppConfig {
  public static String edition = "Lite";
  public static String channel = "GP";
  public static String channelDefault = "";
  /**
   * The property ilauncher.upgrade_url is used when set; otherwise the built-in default is
   * returned.
   */
  public static String getUpgradeUrl() {
    return System.getProperty("ilauncher.upgrade_url", "http://upgrade.example/api/ilaucherclient/upgrade/");
  }
  public static String themesKey = "themes";
  public static String webKey = "web";
  public static String webPageKey = "web";
  public static String googlePlayPackage = "com.android.vending";

  public static String pageAppRowKey = "page_app_row";
  public static String pageAppColumnKey = "page_app_column";
  public static String dockAppColumnKey = "dock_app_column";

  public static String textColorKey = "text_color_value";
  public static String iconSizeKey = "icon_size";
  public static String labelSizeKey = "label_size";

  public static String currentThemeKey = "cur_theme";
  public static String smartBoostKey = "smart_boost";

  public static String adDisplayKey = "ad_display";
  public static String effectsKey = "effects";
  public static String touch3dHintKey = "touch3d_hint";

  public static void loadChannel(Context context) {

    try {
      ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
          context.getPackageName(), PackageManager.GET_META_DATA);
      // Bundle.getString returns null for an absent key, and that null then replaces the default
      // channel.
      AppConfig.channel = appInfo.metaData.getString("UMENG_CHANNEL");
    } catch (PackageManager.NameNotFoundException e) {
      // If the package lookup fails, the channel keeps its previous value.
      e.printStackTrace();
    }
  }

  public static String getApiUrl(){
    return System.getProperty("ilauncher.api_url", "http://api.example/ilaucher/");
  }

  /**
   * Fixed alpha on the 0–255 scale, so folder backgrounds are drawn a little over half opaque.
   */
  public static int getFolderBackgroundAlpha(){
    return 150;
  }
}
