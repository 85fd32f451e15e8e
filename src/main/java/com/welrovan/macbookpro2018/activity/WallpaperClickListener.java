/*
 * Starts the app behind a tapped wallpaper option. The ResolveInfo stored as the view's tag names
 * the package and activity for an explicit ACTION_MAIN intent.
 */
package com.welrovan.macbookpro2018.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.saaddev.ilauncher.macbook.pro2018.R;

class WallpaperClickListener implements View.OnClickListener {
    final WallpaperSettingActivity activity;

    WallpaperClickListener(WallpaperSettingActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        ResolveInfo resolveInfo = (ResolveInfo) v.getTag();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // This is set right after startActivity so that it applies to this launch.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
