/*
 * Finishes closing an opened folder once its close animation ends. It hides the folder layer,
 * clears the workspace's folder and animation flags, and then reconciles the cell the folder was
 * opened from with what the folder now holds. An emptied folder removes that cell, and a folder
 * cell keeps its place but takes the new title and icon. A plain app cell is replaced by a new
 * folder cell at the constructor's index, unless the folder holds only that same app. Last, the
 * active page and bottom bar are re-laid out with the current shaking state passed in.
 */
package com.welrovan.macbookpro2018.view;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.model.FolderInfo;

class FolderCloseListener implements Animation.AnimationListener {
    final WorkSpace workSpace;
    private final int index;

    FolderCloseListener(WorkSpace ws, int parent) {
        this.workSpace = ws;
        this.index = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        workSpace.folderLayer.setVisibility(View.INVISIBLE);
        workSpace.animationSource.setDragged(workSpace.folderSourceView, false);
        workSpace.inFolderMode = false;
        workSpace.animating = false;

        if (workSpace.folderSourceView.isFolder()) {
            if (workSpace.folderLayer.getItemCount() != 0) {
                final FolderInfo fi = workSpace.folderLayer.getFolderInfo();
                workSpace.folderSourceView.setTitle(fi.title);
                workSpace.folderSourceView.setIcon(fi.icon);

                Log.e(WorkSpace.TAG, "closeFolder  folderid=" + fi.folderId);
                for (int i = 0; i < fi.items.size(); i++) {
                    Log.e(WorkSpace.TAG, "closeFolder folder item=" + fi.items.get(i).title + ", folderId=" + fi.items.get(i).folderId);
                }

                workSpace.folderSourceView.recycleBitmaps();
                // The posted task holds fi, not folderSourceView, so it still works after that
                // field is nulled at the end of this method.
                workSpace.handler.postDelayed(new FolderCloseTask(this, fi), 200L);

            } else {
                // A folder left with no items is removed from the page; layoutItems gets true here
                // but false on the replace and keep paths below.
                workSpace.animationSource.removeItem(workSpace.folderSourceView);
                workSpace.animationSource.layoutItems(true);
            }
        } else {
            if (workSpace.folderLayer.getItemCount() == 0) {
                workSpace.animationSource.removeItem(workSpace.folderSourceView);
                workSpace.animationSource.layoutItems(true);
            } else {
                final FolderInfo fi = workSpace.folderLayer.getFolderInfo();
                // Indexing is safe here because this branch runs only when the layer reports at
                // least one item.
                AppInfo fa = fi.items.get(0);

                // More than one item, or a single item other than the source app, means a real
                // folder now exists.
                if (workSpace.folderLayer.getItemCount() > 1 || fa != workSpace.folderSourceView.getAppInfo()) {

                    Log.e(WorkSpace.TAG, "closeFolder  folderid=" + fi.folderId);
                    for (int i = 0; i < fi.items.size(); i++) {
                        Log.e(WorkSpace.TAG, "closeFolder folder item=" + fi.items.get(i).title + ", folderId=" + fi.items.get(i).folderId);
                    }

                    // Like the folder-cell path, the contents reach addFolderAsync 200 ms later.
                    workSpace.handler.postDelayed(new FolderCloseRetryTask(this, fi), 200L);

                    ItemCell folderCell = new ItemCell(workSpace.getContext(), fi);
                    // The new folder cell takes the given index before the source cell is removed.
                    workSpace.animationSource.insertItem(folderCell, index);
                    workSpace.animationSource.removeItem(workSpace.folderSourceView);
                    workSpace.animationSource.layoutItems(false);
                }
                else {
                    // The only item is the source app itself, so it is marked as belonging to no
                    // folder (-1) and stays a plain cell.
                    workSpace.folderSourceView.appInfo.folderId = -1L;
                    workSpace.animationSource.layoutItems(false);
                }
            }
        }

        SlidePageView page = workSpace.getActivePage();

        if (!workSpace.shaking) {
            page.resetVacantAndLayout(false);
            workSpace.bottomBar.resetVacantAndLayout(false);
        } else {
            page.resetVacantAndLayout(true);
            workSpace.bottomBar.resetVacantAndLayout(true);
        }

        // Cleared only after every branch above has used it.
        workSpace.folderSourceView = null;

        // The repaint is requested here only when not shaking.
        if (!workSpace.shaking) {
            page.postInvalidate();
            workSpace.bottomBar.postInvalidate();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
