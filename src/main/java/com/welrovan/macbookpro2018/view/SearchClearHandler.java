package com.welrovan.macbookpro2018.view;

import android.os.Handler;
import android.os.Message;

class SearchClearHandler extends Handler {
    final SearchPage searchPage;

    SearchClearHandler(SearchPage searchPage) {
        this.searchPage = searchPage;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Only the delayed-hide message acts: it drops any duplicates still queued and clears the
        // search text.
        if (msg.what != searchPage.MSG_SHOW_SEARCH) {
            if (msg.what == searchPage.MSG_HIDE_DELAY) {
                searchPage.handler.removeMessages(searchPage.MSG_HIDE_DELAY);
                searchPage.searchText.setText("");
            }
        }
    }
}
