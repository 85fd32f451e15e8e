/*
 * Holds the process-wide wallpaper state: the last system drawable, a live-wallpaper flag and a
 * reduced copy of the static wallpaper. refreshWallpaper starts a WallpaperUpdateThread that
 * writes these fields. getWallpaperDrawable blurs the cached copy, or returns null while there is
 * none. The screen-measure helpers serve that thread.
 */
package com.welrovan.macbookpro2018.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.syrorel.ilauncher.ImageBlur;

import java.lang.reflect.Method;

public class WallpaperHelper{
  String tag = WallpaperHelper.class.getSimpleName();
  /**
   * Created on the first getInstance call and reused after that.
   */
  static WallpaperHelper instance;
  /**
   * Bound to the looper of the thread that creates the helper; WallpaperDrawableTask is posted to
   * it.
   */
  Handler handler = new Handler();
  Drawable wallpaperDrawable;
  boolean isLiveWallpaper;
  Bitmap cachedBitmap;

  /**
   * Cuts the w×h region at (left, top) out of src and scales it by scale; a scale of 0 returns src
   * as it is. E.g. a 1080×2040 region at 0.2 becomes 216×408.
   */
  final Bitmap resizeBitmap(Bitmap src, int left, int top, int w, int h, Context context, float scale) {
    Log.e("wallpaper", "getResizeBitmap  src_w=" + src.getWidth() + ", src_h=" + src.getHeight() + ", w=" + w + ", h=" + h);
    if (scale == 0.0f){
      return src;
    }
    Matrix matrix = new Matrix();
    matrix.postScale(scale, scale);
    Bitmap resized = Bitmap.createBitmap(src, left, top, w, h, matrix, true);
    Log.e("wallpaper", "getResizeBitmap  rw=" + resized.getWidth() + ", rh=" + resized.getHeight());
    return resized;
  }

  public static WallpaperHelper getInstance(){
    if (instance == null){
      instance = new WallpaperHelper();
    }
    return instance;
  }

  /**
   * Returns -1 when the platform names no status bar height, where LayoutMetrics returns 0.
   */
  final int getStatusBarHeight(Context context) {
    int result = -1;
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = context.getResources().getDimensionPixelSize(resourceId);
    }
    Log.e(tag, "getStatusBarHeight  :" + result);
    return result;
  }

  /**
   * Calls Display.getRealMetrics through reflection to get the full display height, system bars
   * included; returns 0 if the call throws.
   */
  final int getRealScreenHeight(Context context) {
    int height = 0;
    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    DisplayMetrics dm = new DisplayMetrics();
    try {
      Class<?> c = Class.forName("android.view.Display");
      Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
      method.invoke(display, dm);
      height = dm.heightPixels;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return height;
  }

  /**
   * Height from the resource display metrics, which can be smaller than getRealScreenHeight.
   */
  final int getScreenHeight(Context context){
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    return dm.heightPixels;
  }

  public void refreshWallpaper(Context context){
    new WallpaperUpdateThread(this, context).start();
  }

  /**
   * The same factor that WallpaperUpdateThread passes to resizeBitmap.
   */
  public float getResizeScale(){
    return 0.2f;
  }

  public BitmapDrawable getWallpaperDrawable(Context context) {
    if (cachedBitmap == null){
      return null;
    }
    // Builds a new blurred drawable from the cached bitmap on each call.
    return (BitmapDrawable) ImageBlur.blurToDrawable(cachedBitmap, context, 1.0F);
  }

  public Bitmap getCachedBitmap(){
    return cachedBitmap;
  }
}
