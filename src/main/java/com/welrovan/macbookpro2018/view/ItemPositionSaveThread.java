/*
 * Writes changed icon positions to storage on a background thread. It gathers every cell from the
 * page container and the bottom bar; for a folder it saves each changed child app and then the
 * folder, and for a plain app it saves when page or position differ from the stored originals.
 * After each save the original page and position are set to the current values, so a later run
 * skips items that have not moved since.
 */
package com.welrovan.macbookpro2018.view;

import android.util.Log;

import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.model.FolderInfo;

import java.util.ArrayList;
import java.util.Iterator;

class ItemPositionSaveThread extends Thread {
    final WorkSpace workSpace;

    ItemPositionSaveThread(WorkSpace workSpace) {
        super();
        this.workSpace = workSpace;
    }

    public void run() {
        ArrayList<ItemCell> allItems = new ArrayList();
        allItems.addAll(this.workSpace.pageContainer.getItemList());
        allItems.addAll(this.workSpace.bottomBar.getItemList());
        Iterator it = allItems.iterator();
        while (it.hasNext()) {
            ItemCell cell = (ItemCell) it.next();
            if (cell.isFolder()) {
                FolderInfo info = cell.getFolderInfo();
                boolean infoChanged = false;
                for (int j = 0; j < info.items.size(); j++) {
                    AppInfo itemInfo = (AppInfo) info.items.get(j);
                    // Every child takes the folder's id, whether or not it is saved afterwards.
                    itemInfo.folderId = info.folderId;
                    // A page or position of -1 forces a save even when it equals the original, so
                    // page -1 with originalPage -1 is still written.
                    if (itemInfo.page != itemInfo.originalPage || itemInfo.position != itemInfo.originalPosition || itemInfo.page == -1 || itemInfo.position == -1) {
                        AppInfo.save(this.workSpace.getContext(), itemInfo);
                        itemInfo.originalPage = itemInfo.page;
                        itemInfo.originalPosition = itemInfo.position;
                        infoChanged = true;
                    }
                }
                // A folder is rewritten when it moved or when any child was saved, so a child
                // moving inside a folder that stayed on page 2 still saves the folder.
                if (info.page != info.originalPage || info.position != info.originalPosition || infoChanged) {
                    FolderInfo.save(this.workSpace.getContext(), info);
                    Log.e(WorkSpace.TAG, "saveItemPositions folder page=" + info.page + ", pos=" + info.position + ", name=" + info.title + ", folderid=" + info.folderId + ", storePage=" + info.originalPage + ", storePos=" + info.originalPosition);
                    info.originalPage = info.page;
                    info.originalPosition = info.position;
                }
            } else {
                AppInfo itemInfo = cell.getAppInfo();
                // Plain apps have no -1 rule: they are saved only when page or position differs
                // from the stored value.
                if (!(itemInfo.page == itemInfo.originalPage && itemInfo.position == itemInfo.originalPosition)) {
                    AppInfo.save(this.workSpace.getContext(), itemInfo);
                    itemInfo.originalPage = itemInfo.page;
                    itemInfo.originalPosition = itemInfo.position;
                }
            }
        }
    }
}
