/*
 * When the animation ends, restores shaking mode if the folder's shaking flag is still set, turns
 * off the focused page's animating state and shows the page indicator. Start and repeat events are
 * ignored.
 */
package com.welrovan.macbookpro2018.view;

import android.view.View;
import android.view.animation.Animation;

class FolderShakeAnimationListener implements Animation.AnimationListener {
    final FolderLayer folderLayer;

    FolderShakeAnimationListener(FolderLayer folderLayer) {
        this.folderLayer = folderLayer;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (folderLayer.shaking) {
            folderLayer.setShakingMode(true);
        }
        folderLayer.pageContainer.getFocusPage().setAnimating(false);
        folderLayer.pageIndicator.setVisibility(View.VISIBLE);
    }
}
