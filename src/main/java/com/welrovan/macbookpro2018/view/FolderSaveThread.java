/*
 * Saves one folder's record on its own thread: the constructor captures the workspace and folder,
 * and run passes the workspace's context and that folder to FolderInfo.save.
 */
package com.welrovan.macbookpro2018.view;

import com.welrovan.macbookpro2018.model.FolderInfo;

class FolderSaveThread extends Thread {
    private final FolderInfo folder;
    final WorkSpace workSpace;

    FolderSaveThread(WorkSpace workSpace, FolderInfo info) {
        super();
        this.workSpace = workSpace;
        this.folder = info;
    }

    public void run() {
        FolderInfo.save(this.workSpace.getContext(), this.folder);
    }
}
