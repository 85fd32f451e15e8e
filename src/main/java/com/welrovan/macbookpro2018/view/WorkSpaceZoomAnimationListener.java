/*
 * Finishes the zoom into a folder: when the animation ends it hides the home pages and bottom bar,
 * resets their layouts, records where the source folder icon sits on screen and switches the
 * workspace into folder mode. Clearing animating last lets the live-tile timer resume its updates.
 */
package com.welrovan.macbookpro2018.view;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;

class WorkSpaceZoomAnimationListener implements Animation.AnimationListener {
    final WorkSpace workSpace;

    WorkSpaceZoomAnimationListener(WorkSpace workSpace) {
        this.workSpace = workSpace;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.workSpace.pageContainer.setVisibility(View.INVISIBLE);
        this.workSpace.bottomBar.setVisibility(View.INVISIBLE);
        this.workSpace.getActivePage().resetVacantAndLayout(false);
        this.workSpace.bottomBar.resetVacantAndLayout(false);
        ItemCell sourceItem = this.workSpace.folderSourceView;
        Rect rect = ItemCell.computeIconBounds(sourceItem.context, sourceItem.getCellBounds());
        // sourceRect is the cell's icon bounds shifted by the workspace offsets; icon left 40 with
        // offsetX 12 gives left 52.
        this.workSpace.sourceRect = new Rect(rect.left + this.workSpace.offsetX, rect.top + this.workSpace.offsetY, rect.right + this.workSpace.offsetX, rect.bottom + this.workSpace.offsetY);
        this.workSpace.inFolderMode = true;
        this.workSpace.animating = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
