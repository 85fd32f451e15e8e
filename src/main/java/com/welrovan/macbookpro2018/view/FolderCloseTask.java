/*
 * Runnable posted 200 ms after an existing folder cell closes; it hands the FolderInfo captured at
 * close time to addFolderAsync.
 */
package com.welrovan.macbookpro2018.view;

import com.welrovan.macbookpro2018.model.FolderInfo;

class FolderCloseTask implements Runnable {
    final FolderCloseListener listener;
    private final FolderInfo folderInfo;

    FolderCloseTask(FolderCloseListener listener, FolderInfo folderInfo) {
        this.listener = listener;
        this.folderInfo = folderInfo;
    }

    @Override
    public void run() {
        listener.workSpace.addFolderAsync(folderInfo);
    }
}
