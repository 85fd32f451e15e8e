/*
 * Opens WallpaperSettingActivity from the stored context with the boolean extra from3dtouch set to
 * true, and records two statistics events.
 */
package com.syrorel.ilauncher;

import android.content.Context;
import android.content.Intent;

import com.welrovan.macbookpro2018.activity.WallpaperSettingActivity;
import com.welrovan.macbookpro2018.utils.Statistics;
import com.welrovan.macbookpro2018.view.ItemCell;

public class WallpaperShortcut extends AppShortcut
{
    public WallpaperShortcut(Context context, ItemCell item, int position, String title, String phoneNumber)
    {
        super(context, item, position, title, phoneNumber);
    }

    @Override
    public void performAction()
    {
        super.performAction();
        // Two events are recorded: the general wallpaper click before the start, and one for this
        // entry point after startActivity returns.
        Statistics.recordEvent("WALLPAPER_CLICK");
        Intent intent = new Intent(context, WallpaperSettingActivity.class);
        intent.putExtra("from3dtouch", true);
        context.startActivity(intent);
        Statistics.recordEvent("3D_TOUCH_HOME_WALLPAPER");
    }
}
