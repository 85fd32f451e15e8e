/*
 * Keeps the launcher's screen-derived pixel sizes in static fields that init fills and getters
 * read. init takes the screen size and several sizes from resources, then three passes scale fixed
 * design values to the screen width: most against a 720 px reference, the banner sizes against
 * 1080 px. The icon and label getters also apply a percentage index stored in preferences, and row
 * and column counts come from preferences with defaults. Getters of stored sizes return 0 until
 * init has run.
 */
package com.welrovan.macbookpro2018.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.istore.aids.R;
import com.welrovan.macbookpro2018.app.LaucherApplication;
import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.syrorel.ilauncher.DrawableLoader;

public class LayoutMetrics {
  private static int screenWidth;
  private static int screenHeight;
  private static int smallMargin;
  private static int wideWidth;
  private static int popupHeight;
  private static int panelWidth;
  private static int panelHeight;
  private static int tabHeight;
  private static int tabWidth;
  private static int popupWidth;
  private static int listWidth;
  private static int listHeight;
  private static int bannerHeight;
  private static int thinHeight;
  private static int pageWidth;
  private static int pageHeight;
  /**
   * Label size before the user's percentage; getLabelSize applies that.
   */
  private static int baseLabelSize;
  private static int rowHeight;
  private static int tinyMargin;

  /**
   * Widths of two bitmaps loaded in init; they are not rescaled afterwards.
   */
  private static int guideStep1HintWidth;
  private static int guideStep2HintWidth;
  /**
   * Screen width divided by 70 with integer division; e.g. 1080 px gives 15.
   */
  private static int gridUnit;
  private static int hintSize;
  private static int iconWidth;
  private static int iconHeight;
  private static int iconCornerRadius;
  private static int panelCornerRadius;
  static String tag = LayoutMetrics.class.getSimpleName();
  private static int dockHeight;
  /**
   * Defaults used when preferences hold no grid values: 5 rows by 4 columns and 4 dock columns.
   */
  public static int defaultPageRow = 5;
  public static int defaultPageColumn = 4;
  public static int defaultDockColumn = 4;

  /**
   * Indexes stored under iconSizeKey and labelSizeKey; each stands for a percentage from 70 to 130
   * in steps of 10, and 3 means 100%.
   */
  public static int scale70 = 0;
  public static int scale80 = 1;
  public static int scale90 = 2;
  public static int scale100 = 3;
  public static int scale110 = 4;
  public static int scale120 = 5;
  public static int scale130 = 6;


  public static int getBannerHeight() {
    return bannerHeight;
  }


  /**
   * Splits the width left after four icons into five equal gaps, both edges included. It uses the
   * unscaled icon width and always four icons, whatever getPageColumn returns; e.g. 1080 px with
   * iconWidth 180 gives (1080 − 720)/5 = 72.
   */
  public static int getColumnGap() {
    return (screenWidth - iconWidth * 4)/5;
  }

  /**
   * Reads the preference on every call, so a changed grid takes effect without calling init again.
   */
  public static int getPageRow() {
    return PreferenceUtil.getInt2(LaucherApplication.getInstance(), AppConfig.pageAppRowKey, defaultPageRow);
  }

  public static int getPageColumn() {
    return PreferenceUtil.getInt2(LaucherApplication.getInstance(), AppConfig.pageAppColumnKey, defaultPageColumn);
  }

  public static int getDockColumn() {
    return PreferenceUtil.getInt2(LaucherApplication.getInstance(), AppConfig.dockAppColumnKey, defaultDockColumn);
  }

  /**
   * Stored through setPageIndex and read back through getPageIndex.
   */
  private static int pageIndex;

  private static void initWidthBasedSizes() {
    // Factor against a 720 px wide design: at 1080 px it is 1.5, giving icons of 180, a base label
    // size of 42 and a dock height of 97, since 97.5 is truncated.
    float w = LayoutMetrics.screenWidth / 720f; // 以标准 720 宽为基准

    iconWidth = (int)(120 * w);
    iconHeight = (int)(120 * w);
    pageWidth = (int)(924 * w);
    pageHeight = (int)(200 * w);
    baseLabelSize = (int)(28 * w);
    rowHeight = (int)(44 * w);
    tinyMargin = (int)(12 * w);
    smallMargin = (int)(18 * w);
    dockHeight = (int)(65 * w);
    hintSize = (int)(35 * w);
  }

  private static void initDialogSizes() {
    float w = LayoutMetrics.screenWidth / 720f;

    // Replaces the panel and popup values that init read from resources.
    panelWidth = (int)(630 * w);
    panelHeight = (int)(630 * w);
    tabHeight = (int)(40 * w);
    tabWidth = (int)(40 * w);
    popupWidth = (int)(600 * w);
    popupHeight = (int)(520 * w);
    listWidth = (int)(600 * w);
    listHeight = (int)(120 * w);
  }

  private static void initBannerSizes() {
    // Banner sizes use a 1080 px reference instead; on a 720 px screen wideWidth is 400,
    // bannerHeight 100 and thinHeight 40.
    float w = LayoutMetrics.screenWidth / 1080f;

    wideWidth = (int)(600 * w);
    bannerHeight = (int)(150 * w);
    thinHeight = (int)(60 * w);
  }

  public static int getSmallMargin() {
    return smallMargin;
  }

  /**
   * Scales a size given for a 720 px wide screen; e.g. 100 on a 1440 px screen gives 200, and
   * fractions are truncated.
   */
  public static int scaleToScreen(int sizePx720) {
    float w = LayoutMetrics.screenWidth / 720f;
    return (int)(sizePx720 * w);
  }

  /**
   * Must run before any getter of a stored size, with a context whose display metrics describe the
   * target screen; running it again recomputes every field.
   */
  public static void init(Context context) {
    LayoutMetrics.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    LayoutMetrics.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    int dpi = context.getResources().getDisplayMetrics().densityDpi;
    Log.e(tag, "init mScreenWidth=" + screenWidth + ", mScreenHeight=" + screenHeight + ", dpi=" + dpi);
    // The popup and panel sizes here are overwritten by initDialogSizes, and iconWidth, iconHeight
    // and hintSize by initWidthBasedSizes. Only the guide hint widths, the two corner radii and
    // gridUnit keep the values set in this block.
    popupWidth = context.getResources().getDimensionPixelSize(R.anim.abc_slide_in_bottom);
    popupHeight = context.getResources().getDimensionPixelSize(R.anim.abc_slide_in_top);
    panelWidth = context.getResources().getDimensionPixelSize(R.anim.abc_slide_out_bottom);
    panelHeight = context.getResources().getDimensionPixelSize(R.anim.abc_slide_out_top);
    hintSize = context.getResources().getInteger(R.string.abc_searchview_description_query);
    Resources resources = context.getResources();
    // The resource must load as a BitmapDrawable, or the cast throws ClassCastException.
    Bitmap bitmap = ((BitmapDrawable)DrawableLoader.loadDrawable(resources,
        R.drawable.abc_ic_menu_selectall_mtrl_alpha, null)).getBitmap();
    iconWidth = bitmap.getWidth();
    iconHeight = bitmap.getHeight();
    Drawable dr = context.getResources().getDrawable(R.drawable.common_google_signin_btn_icon_light);
    guideStep1HintWidth = ((BitmapDrawable)dr).getBitmap().getWidth();

    dr = context.getResources().getDrawable(R.drawable.common_google_signin_btn_icon_light_normal);
    guideStep2HintWidth = ((BitmapDrawable)dr).getBitmap().getWidth();
    iconCornerRadius = context.getResources().getInteger(R.string.abc_search_hint);
    panelCornerRadius = context.getResources().getInteger(R.string.abc_searchview_description_clear);
    gridUnit = LayoutMetrics.screenWidth / 70;

    // These passes run last, so their values are the ones the getters return.
    initWidthBasedSizes();
    initDialogSizes();
    initBannerSizes();
  }

  public static int getDockHeight() {
    return dockHeight;
  }

  public static void setPageIndex(int index) {
    LayoutMetrics.pageIndex = index;
  }

  public static int getRowHeight() {
    return rowHeight;
  }


  public static int getTinyMargin() {
    return tinyMargin;
  }

  /**
   * Maps the stored index to a percentage of the base size with integer arithmetic; e.g. base 42
   * with scale90 gives 42*90/100 = 37. An index outside 0–6 keeps the base size.
   */
  public static int getLabelSize() {
    int labelSize = LayoutMetrics.baseLabelSize;
    int index = PreferenceUtil.getInt2(LaucherApplication.getInstance(),
        AppConfig.labelSizeKey, LayoutMetrics.scale100);
    if (index == LayoutMetrics.scale100) {
      labelSize = LayoutMetrics.baseLabelSize;
    } else if (index == LayoutMetrics.scale90) {
      labelSize = LayoutMetrics.baseLabelSize * 90 / 100;
    } else if (index == LayoutMetrics.scale80) {
      labelSize = LayoutMetrics.baseLabelSize * 80 / 100;
    } else if (index == LayoutMetrics.scale70) {
      labelSize = LayoutMetrics.baseLabelSize * 70 / 100;
    } else if (index == LayoutMetrics.scale110) {
      labelSize = LayoutMetrics.baseLabelSize * 110 / 100;
    } else if (index == LayoutMetrics.scale120) {
      labelSize = LayoutMetrics.baseLabelSize * 120 / 100;
    } else if (index == LayoutMetrics.scale130) {
      labelSize = LayoutMetrics.baseLabelSize * 130 / 100;
    }
    return labelSize;
  }

  public static int getListWidth() {
    return listWidth;
  }

  public static int getListHeight() {
    return listHeight;
  }

  public static int getPageWidth() {
    return pageWidth;
  }

  public static int getPageHeight() {
    return pageHeight;
  }

  public static int getGuideStep1HintWidth() {
    return guideStep1HintWidth;
  }

  public static int getGuideStep2HintWidth() {
    return guideStep2HintWidth;
  }

  public static int getPanelWidth() {
    return panelWidth;
  }

  public static int getPanelHeight() {
    return panelHeight;
  }

  public static int getTabHeight() {
    return tabHeight;
  }

  public static int getPopupWidth() {
    return popupWidth;
  }

  public static int getPopupHeight() {
    return popupHeight;
  }

  /**
   * Same percentage scheme applied to the icon width, reading the preference on every call; e.g.
   * 180 with scale120 gives 216.
   */
  public static int getIconWidth() {
    int width = LayoutMetrics.iconWidth;
    int index = PreferenceUtil.getInt2(LaucherApplication.getInstance(),
        AppConfig.iconSizeKey, LayoutMetrics.scale100);
    if (index == LayoutMetrics.scale100) {
      width = LayoutMetrics.iconWidth;
    } else if (index == LayoutMetrics.scale90) {
      width = LayoutMetrics.iconWidth * 90 / 100;
    } else if (index == LayoutMetrics.scale80) {
      width = LayoutMetrics.iconWidth * 80 / 100;
    } else if (index == LayoutMetrics.scale70) {
      width = LayoutMetrics.iconWidth * 70 / 100;
    } else if (index == LayoutMetrics.scale110) {
      width = LayoutMetrics.iconWidth * 110 / 100;
    } else if (index == LayoutMetrics.scale120) {
      width = LayoutMetrics.iconWidth * 120 / 100;
    } else if (index == LayoutMetrics.scale130) {
      width = LayoutMetrics.iconWidth * 130 / 100;
    }
    return width;
  }

  /**
   * Reads the same iconSizeKey as getIconWidth, so width and height always scale by the same
   * percentage.
   */
  public static int getIconHeight() {
    int height = LayoutMetrics.iconHeight;
    int index = PreferenceUtil.getInt2(LaucherApplication.getInstance(),
        AppConfig.iconSizeKey, LayoutMetrics.scale100);
    if (index == LayoutMetrics.scale100) {
      height = LayoutMetrics.iconHeight;
    } else if (index == LayoutMetrics.scale90) {
      height = LayoutMetrics.iconHeight * 90 / 100;
    } else if (index == LayoutMetrics.scale80) {
      height = LayoutMetrics.iconHeight * 80 / 100;
    } else if (index == LayoutMetrics.scale70) {
      height = LayoutMetrics.iconHeight * 70 / 100;
    } else if (index == LayoutMetrics.scale110) {
      height = LayoutMetrics.iconHeight * 110 / 100;
    } else if (index == LayoutMetrics.scale120) {
      height = LayoutMetrics.iconHeight * 120 / 100;
    } else if (index == LayoutMetrics.scale130) {
      height = LayoutMetrics.iconHeight * 130 / 100;
    }
    return height;
  }

  public static int getIconCornerRadius() {
    return iconCornerRadius;
  }

  public static int getPanelCornerRadius() {
    return panelCornerRadius;
  }

  public static int getGridUnit() {
    return gridUnit;
  }

  public static int getHintSize() {
    return hintSize;
  }

  public static int getScreenWidth() {
    return screenWidth;
  }

  public static int getScreenHeight() {
    return screenHeight;
  }

  public static int getPageIndex() {
    return pageIndex;
  }

  public static int getWideWidth() {
    return wideWidth;
  }

  public static int getThinHeight() {
    return thinHeight;
  }

  /**
   * Height of the system status bar, 0 when the platform does not name one.
   */
  public static int getStatusBarHeight() {
    Resources res = LaucherApplication.getInstance().getResources();
    // getIdentifier returns 0 when the platform has no such resource, and that case gives a height
    // of 0.
    int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
    return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
  }
}
