/*
 * A grid cell that opens the wallpaper settings screen. At construction it takes the standard icon
 * size from LayoutMetrics and a themed drawable as its icon, and stores that icon on its AppInfo
 * as well. A click outside edit mode starts the settings activity, applies custom transitions when
 * both are set, marks the cell for refresh and records a statistics event.
 */
package com.welrovan.macbookpro2018.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.istore.aids.R;
import com.welrovan.macbookpro2018.activity.WallpaperSettingActivity;
import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.model.ThemeManager;
import com.welrovan.macbookpro2018.utils.LayoutMetrics;
import com.welrovan.macbookpro2018.utils.Statistics;

public class WallpaperSettingItem extends ItemCell {
    public WallpaperSettingItem(Context context, AppInfo info) {
        super(context, info);
        initIcons(context);
    }

    private void initIcons(Context context) {
        this.markWidth = LayoutMetrics.getIconWidth();
        this.markHeight = LayoutMetrics.getIconHeight();
        this.icon = ThemeManager.getInstance().getIcon(R.drawable.abc_ic_menu_overflow_material);
        // Puts the same drawable on the model so code reading appInfo sees this icon.
        this.appInfo.icon = this.icon;
    }

    /**
     * Clicks are ignored in edit mode, while the icons shake, so releasing a dragged icon does not
     * open the settings screen.
     */
    public void handleClick(int x, int y) {
        if (!this.callback.isShaking()) {
            Intent intent = new Intent();
            intent.setClass(this.context, WallpaperSettingActivity.class);
            this.context.startActivity(intent);
            // The override runs only when both the enter and exit resources are non-zero; the cast
            // needs the context to be an Activity.
            if (!(this.enterAnimRes == 0 || this.exitAnimRes == 0)) {
                ((Activity) this.context).overridePendingTransition(this.enterAnimRes, this.exitAnimRes);
            }
            this.callback.markNeedsRefresh(this);
            Statistics.recordEvent("WALLPAPER_CLICK");
        }
    }
}
