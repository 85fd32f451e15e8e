package com.welrovan.macbookpro2018.utils;

/**
 * Preference keys read outside the settings screen.
 */
public class Constants {
  /** The long-press hint setting that the settings screen writes; 0 shows the hint. */
  public static String KEY_POSITION_HINT = AppConfig.touch3dHintKey;
  /** Ad clicks counted on the day of the last click. */
  public static String KEY_AD_CLICK_COUNT = "ad_click_count";
}
