package com.welrovan.macbookpro2018.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

class SearchClearHandler extends Handler {
    final SearchPage searchPage;

    SearchClearHandler(SearchPage searchPage) {
        this.searchPage = searchPage;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The show message puts the cursor in the search field and opens the keyboard; the delayed-hide message drops any
        // duplicates still queued and clears the search text.
        if (msg.what != searchPage.MSG_SHOW_SEARCH) {
            if (msg.what == searchPage.MSG_HIDE_DELAY) {
                searchPage.handler.removeMessages(searchPage.MSG_HIDE_DELAY);
                searchPage.searchText.setText("");
            }
        } else {
            searchPage.searchText.requestFocus();
            InputMethodManager imm = (InputMethodManager) searchPage.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchPage.searchText, 0);
        }
    }
}
