/*
 * Opens WallpaperDetailActivity for a tapped featured wallpaper. It first records a preview event
 * in Statistics, then passes the view's tag as the picture resource extra.
 */
package com.welrovan.macbookpro2018.activity;

import android.content.Intent;
import android.view.View;

import com.welrovan.macbookpro2018.utils.Statistics;

class FeaturedWallpaperClickListener implements View.OnClickListener {
    final FeaturedWallpaperActivity activity;

    FeaturedWallpaperClickListener(FeaturedWallpaperActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {

        // The tag must be an Integer, because unboxing a missing tag throws.
        int pid = (Integer) v.getTag();
        Statistics.recordEvent("WALLPAPER_INTERNAL_PREVIEW");
        Intent intent = new Intent(activity, WallpaperDetailActivity.class);
        intent.putExtra(WallpaperDetailActivity.extraPicRes, pid);
        activity.startActivity(intent);

    }
}
