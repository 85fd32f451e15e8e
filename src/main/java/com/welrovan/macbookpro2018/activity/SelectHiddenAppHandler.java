package com.welrovan.macbookpro2018.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 1 refreshes the list once the apps are loaded, and shows Done only while something is
 * ticked.
 */
class SelectHiddenAppHandler extends Handler {
    final SelectHiddenAppActivity activity;

    SelectHiddenAppHandler(SelectHiddenAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.adapter.notifyDataSetChanged();
            activity.doneButton.setVisibility(activity.selectedApps.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
