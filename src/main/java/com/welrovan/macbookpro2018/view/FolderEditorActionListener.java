/*
 * Handles the keyboard action while a folder name is edited. On Done it posts message 4 to the
 * folder layer's handler, hides the keyboard and returns true to consume the action; any other
 * action returns false so default handling applies.
 */
package com.welrovan.macbookpro2018.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class FolderEditorActionListener implements TextView.OnEditorActionListener {
    final FolderLayer folderLayer;

    FolderEditorActionListener(FolderLayer folderLayer) {
        this.folderLayer = folderLayer;
    }

    @Override
    public boolean onEditorAction(TextView view, int action, KeyEvent keyEvent) {
        boolean result = false;

        switch (action) {
            case EditorInfo.IME_ACTION_DONE:
                folderLayer.handler.sendEmptyMessage(4);
                folderLayer.hideKeyboard();
                result = true;
                break;

            default:
                break;
        }

        return result;
    }
}
