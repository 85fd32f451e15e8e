/*
 * Acts only when the animation ends: every view in the folder's page container is removed then, so
 * the pages stay visible while the animation runs.
 */
package com.welrovan.macbookpro2018.view;

import android.view.animation.Animation;

class FolderRemoveViewsListener implements Animation.AnimationListener {
    final FolderLayer folderLayer;

    FolderRemoveViewsListener(FolderLayer folderLayer) {
        this.folderLayer = folderLayer;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        folderLayer.pageContainer.removeAllViews();
    }
}
