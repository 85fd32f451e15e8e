/*
 * Reloads the wallpaper when run, passing the workspace's context to the shared WallpaperHelper
 * instance.
 */
package com.welrovan.macbookpro2018.view;

import com.welrovan.macbookpro2018.utils.WallpaperHelper;

class WorkSpaceContextRunnable implements Runnable {
    final WorkSpace workSpace;

    WorkSpaceContextRunnable(WorkSpace workSpace) {
        this.workSpace = workSpace;
    }

    public void run() {
        WallpaperHelper.getInstance().refreshWallpaper(this.workSpace.getContext());
    }
}
