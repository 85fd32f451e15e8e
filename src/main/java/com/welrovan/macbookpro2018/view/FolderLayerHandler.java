package com.welrovan.macbookpro2018.view;

import android.os.Handler;
import android.os.Message;

class FolderLayerHandler extends Handler {
    final FolderLayer folderLayer;

    FolderLayerHandler(FolderLayer folderLayer) {
        this.folderLayer = folderLayer;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            // Message 4 closes the folder on the workspace, for example after a rename is
            // confirmed.
            case 4: {
                // The workspace may be unset, so nothing is closed when it is null.
                if (folderLayer.workspace != null) {
                    folderLayer.workspace.closeFolder();
                }
                break;
            }

            case 5:
                if (folderLayer.scroller.computeScrollOffset()) {
                    // Progress is computed but not used.
                    float p = (float) folderLayer.scroller.getCurrX() / folderLayer.scroller.getFinalX();
                }
                break;
        }
    }

}
