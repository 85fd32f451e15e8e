/*
 * On click, empties the folder layer's name editor by setting its text to the empty string; the
 * listener holds no other state.
 */
package com.welrovan.macbookpro2018.view;

import android.view.View;

class FolderClearTextListener implements View.OnClickListener {
    final FolderLayer folderLayer;

    FolderClearTextListener(FolderLayer folderLayer) {
        this.folderLayer = folderLayer;
    }

    @Override
    public void onClick(View v) {
        folderLayer.nameEditor.setText("");
    }
}
