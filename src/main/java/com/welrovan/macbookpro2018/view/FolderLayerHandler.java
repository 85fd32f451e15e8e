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
            // Message 4 refreshes the workspace, for example after a folder rename is confirmed.
            case 4: {
                // The workspace may be unset, so the refresh is skipped when it is null.
                if (folderLayer.workspace != null) {
                    folderLayer.workspace.refresh();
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
