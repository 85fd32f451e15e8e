/*
 * Runs ThemeManager.applyWallpaper for one theme on its own thread, so decoding and setting the
 * wallpaper happen off the caller's thread.
 */
package com.welrovan.macbookpro2018.model;

import android.content.Context;

class WallpaperApplyThread extends Thread {
	final ThemeManager manager;
	private final ThemeInfo theme;
    private final Context context;
	
	WallpaperApplyThread(ThemeManager manager, ThemeInfo theme, Context context) {
		this.manager = manager;
		this.theme = theme;
		this.context = context;
	}
	
	@Override
	public void run() {
		manager.applyWallpaper(this.theme, this.context);
	}

}
