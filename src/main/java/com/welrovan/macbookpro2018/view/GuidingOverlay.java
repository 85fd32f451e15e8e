/*
 * Shows a two-step guide as a full-screen overlay window above other apps, with all state kept in
 * static fields. show() gets the application context and WindowManager on first use and stores the
 * app name and tip text that GuidingView reads while laying out. It then lays out both steps,
 * shifting their tops up by the status bar height, and adds the view to the window. The showing
 * flag guards both directions: a second show() while visible does nothing, and hide() removes the
 * view only once.
 */
package com.welrovan.macbookpro2018.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.welrovan.macbookpro2018.app.LaucherApplication;
import com.welrovan.macbookpro2018.service.GuidingService;

public class GuidingOverlay {
	/**
	 * Created on the first layout and reused by later show() calls, so it keeps its step bounds
	 * and views between showings.
	 */
	private static GuidingView guideView;
	static WindowManager windowManager;
	static boolean showing;
	static String appName;
	static String tipText;
	static Context appContext;
	
	/**
	 * Returns 0 when the platform has no status_bar_height dimension. appContext must already be
	 * set by initContext, or this throws.
	 */
	public static int getStatusBarHeight() {
		int statusBarHeight = 0;
    	int resourceId = appContext.getResources()
    			.getIdentifier("status_bar_height", 
    					"dimen", "android");
    	if (resourceId > 0) {
    		statusBarHeight = appContext.getResources()
    				.getDimensionPixelSize(resourceId);
    	}
    	return statusBarHeight;
    }
	
	private static void layoutGuide(int stepLeft1, int stepTop1, int stepWidth1, int stepHeight1,
			int stepLeft2, int stepTop2, int stepWidth2, int stepHeight2) {
		if (guideView == null) {
			guideView = new GuidingView(appContext);
		}
		// Tops are moved into the window's coordinates, e.g. a target top of 300 with a 72-pixel
		// bar becomes 228.
		int statusBarHeight = getStatusBarHeight();
		guideView.layoutStep1(stepLeft1, stepTop1 - statusBarHeight, stepWidth1, stepHeight1);
		guideView.layoutStep2(stepLeft2, stepTop2 - statusBarHeight, stepWidth2, stepHeight2);
	}
	
	public static void show(String app, int stepLeft1, int stepTop1, int stepWidth1, int stepHeight1,
			String tip, int stepLeft2, int stepTop2, int stepWidth2, int stepHeight2) {
		if (!showing) {
			// Must run first, because layoutGuide and getStatusBarHeight both use appContext.
			initContext();
			// These fields are set before layoutGuide because GuidingView reads them while it
			// formats the hint texts.
			appName = app;
			tipText = tip;
			layoutGuide(stepLeft1, stepTop1, stepWidth1, stepHeight1, stepLeft2, stepTop2, stepWidth2, stepHeight2);
			addGuideView();
		}
	}
	
	public static void hide() {
		if (showing && guideView != null) {
			guideView.hideSteps();
			windowManager.removeView(guideView);
			showing = false;
		}
	}
	
	public static boolean isShowing() {
		return showing;
	}
	
	/**
	 * Called when the step 2 fade-in ends.
	 */
	public static void startGuidingService() {
		Context context = LaucherApplication.getInstance();
		Intent service = new Intent();
        service.setClass(context, GuidingService.class);
        context.startService(service);
	}
	
	private static void initContext() {
		if (appContext == null) {
			appContext = LaucherApplication.getInstance();
		}
		if (windowManager == null) {
			windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
		}
	}

	private static void addGuideView() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = 0;
        // These flags keep the window from taking focus or touches, so the app underneath still
        // gets all input.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
		
		if (guideView != null) {
            windowManager.addView(guideView, params);
            guideView.setFocusableInTouchMode(false);
            // showing becomes true only once addView has run, so hide() never removes a view that
            // was not added.
            showing = true;
        }
	}
}
