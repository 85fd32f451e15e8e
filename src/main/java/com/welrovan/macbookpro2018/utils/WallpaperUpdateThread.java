/*
 * Background thread that refreshes WallpaperHelper's wallpaper state. For a live wallpaper it
 * clears the cached data. For a static wallpaper whose bitmap differs from the last one seen, it
 * redraws the wallpaper to the real screen size and sets it as the system wallpaper. It then
 * schedules the new drawable to be recorded a second later and caches a 20% copy of the visible
 * part.
 */
package com.welrovan.macbookpro2018.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.IOException;

class WallpaperUpdateThread extends Thread {
  private final Context context;
  final WallpaperHelper owner;

  WallpaperUpdateThread(WallpaperHelper owner, Context context) {
    super();
    this.owner = owner;
    this.context = context;
  }

  @Override
  public void run() {
    WallpaperManager manager = WallpaperManager.getInstance(context);
    // A non-null WallpaperInfo means a live wallpaper, which has no bitmap to cache.
    if (manager.getWallpaperInfo() != null) {
      owner.wallpaperDrawable = null;
      owner.isLiveWallpaper = true;
      owner.cachedBitmap = null;
    } else {
      owner.isLiveWallpaper = false;
      Drawable drawable = manager.getDrawable();
      // Compares bitmap identity; the first run, with no stored drawable, always proceeds. Both
      // drawables are cast, so the system drawable must be a BitmapDrawable.
      if (owner.wallpaperDrawable == null ||
          ((BitmapDrawable)drawable).getBitmap() != ((BitmapDrawable)owner.wallpaperDrawable).getBitmap()) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = owner.getScreenHeight(context);
        int realScreenHeight = owner.getRealScreenHeight(context);
        int statusH = owner.getStatusBarHeight(context);

        Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
        Log.e("wallpaper", "wall_w=" + bmp.getWidth() + ", wall_h=" + bmp.getHeight() + ", screen_w=" + screenWidth + ", screen_h=" + screenHeight + ", statusH=" + statusH);
        int wallW = screenWidth;
        int wallH = realScreenHeight;
        Bitmap wall = Bitmap.createBitmap(wallW, wallH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wall);
        int cropH0 = bmp.getHeight();
        // Takes the full bitmap height and, from the left edge, the width that matches the
        // screen's aspect ratio; e.g. a 2160×1920 wallpaper on a 1080×2160 screen gives cropW0 =
        // 1920*1080/2160 = 960, so the left 960×1920 is stretched to 1080×2160.
        int cropW0 = cropH0 * wallW / wallH;
        Rect src = new Rect(0, 0, cropW0, cropH0);
        Rect dst = new Rect(0, 0, wallW, wallH);
        canvas.drawBitmap(bmp, src, dst, new Paint());
        // The suggested height is the usable screen height, while the bitmap set below has the
        // real height.
        manager.suggestDesiredDimensions(wallW, screenHeight);
        try {
          manager.setBitmap(wall);
        } catch (IOException e) {
          e.printStackTrace();
        }
        // One second later, on the helper's handler, the system drawable is read and stored as the
        // reference for the next comparison.
        owner.handler.postDelayed(new WallpaperDrawableTask(this, context), 1000);

        // Starts the visible crop a third of the status bar down, clamped so the crop stays inside
        // the bitmap; e.g. statusH 72 gives 24, kept when 24 plus the screen height fits the
        // wallpaper height.
        int offsetY = statusH / 3;
        if (offsetY + screenHeight > wall.getHeight()) {
          offsetY = wall.getHeight() - screenHeight;
        }
        // Caches the screen-sized region scaled to 20%; e.g. 1080×2040 becomes 216×408.
        owner.cachedBitmap = owner.resizeBitmap(wall, 0, offsetY, wallW, screenHeight, context, 0.2F);
      }
    }
  }
}
