/*
 * Wraps API-level checks so callers can use newer framework calls without branching themselves;
 * isJellyBean (API 16 and above) gates most of them.
 */
package com.welrovan.macbookpro2018.utils;

import android.app.ActivityManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.AbsListView;

public class CompatUtils {
  public static Drawable getDrawableForDensity(Resources res, int id, int density) {
    Drawable result = null;
    // Below API 16 no lookup is attempted and the caller gets null, the same result as a missing
    // id.
    if (!isJellyBean())
      return result;

    try {
      result = res.getDrawableForDensity(id, density);
    } catch (Resources.NotFoundException nie) {
      // The id was not found.
    }
    return result;
  }

  public static void getLauncherIconSizes(ActivityManager activityManager,
                                          int[] iconSizes) {
    if (Build.VERSION.SDK_INT < 11) {
      // Below API 11 both slots are zeroed; iconSizes needs at least two elements, density in [0]
      // and size in [1].
      iconSizes[1] = 0;
      iconSizes[0] = 0;
    } else {
      iconSizes[0] = activityManager.getLauncherLargeIconDensity();
      iconSizes[1] = activityManager.getLauncherLargeIconSize();
    }
  }

  public static void setSingleChoice(AbsListView listView){
    if(isJellyBean()){
      if(listView != null)listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    }
  }

  public static void setItemCheckedCompat(AbsListView listView, int position){
    if(isJellyBean()){
      // listView must be non-null here when running on API 16 and above.
      listView.setItemChecked(position, true);
    }
  }

  public static boolean isJellyBean() {
    return Build.VERSION.SDK_INT>15;
  }
}
