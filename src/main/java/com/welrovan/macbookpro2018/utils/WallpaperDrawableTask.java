package com.welrovan.macbookpro2018.utils;

import android.app.WallpaperManager;
import android.content.Context;

/**
 * Records the system's current wallpaper drawable on the helper. The next update compares against
 * it to skip an unchanged bitmap.
 */
class WallpaperDrawableTask implements Runnable {
  private final Context context;
  final WallpaperUpdateThread owner;

  WallpaperDrawableTask(WallpaperUpdateThread owner, Context context){
    this.owner = owner;
    this.context = context;
  }

  @Override
  public void run() {
    WallpaperManager manager = WallpaperManager.getInstance(context);
    owner.owner.wallpaperDrawable = manager.getDrawable();
  }
}
