/*
 * A grid cell that opens the launcher's settings screen. It takes its size from the layout metrics
 * and its icon from the current theme, and handles clicks only outside edit mode.
 */
package com.welrovan.macbookpro2018.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.istore.aids.R;
import com.welrovan.macbookpro2018.activity.PreferenceActivity;
import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.model.ThemeManager;
import com.welrovan.macbookpro2018.utils.LayoutMetrics;
import com.welrovan.macbookpro2018.utils.Statistics;

public class PreferenceMenuItem extends ItemCell {

    public PreferenceMenuItem(Context context, AppInfo appInfo) {
        super(context, appInfo);
        initFields(context);
    }

	private void initFields(Context context) {
		markWidth = LayoutMetrics.getIconWidth();
		markHeight = LayoutMetrics.getIconHeight();
		
		icon = ThemeManager.getInstance().getIcon(R.drawable.abc_menu_hardkey_panel_mtrl_mult);
    	// The icon is copied into the AppInfo as well, so code that reads the item's info sees the
    	// same themed icon.
    	appInfo.icon = icon;
	}
	
	@Override
	public void handleClick(int x, int y) {
		// Clicks in edit mode, while the icons shake, are ignored, so a drop never opens settings.
		if (!callback.isShaking()) {
	        Intent intent = new Intent();
	        intent.setClass(context, PreferenceActivity.class);
	        context.startActivity(intent);
	        // The transition is applied only when both animations are set. This casts context to
	        // an Activity, so the cell must live in one.
	        if (enterAnimRes != 0 && exitAnimRes != 0) {
	            ((Activity) context).overridePendingTransition(enterAnimRes, exitAnimRes);
	        }
			// Tells the callback to refresh this cell after settings has opened.
			callback.markNeedsRefresh(this);
	        Statistics.recordEvent("SETTING_CLICK");
		}
	}
}
