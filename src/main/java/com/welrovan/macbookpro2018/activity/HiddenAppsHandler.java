package com.welrovan.macbookpro2018.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 1 copies hiddenApps into shownApps, refreshes the list, and toggles the empty-state
 * text.
 */
class HiddenAppsHandler extends Handler {
    final HiddenAppsActivity activity;

    HiddenAppsHandler(HiddenAppsActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 1:
                // When hiddenApps is null, the previous shownApps contents are kept.
                if (activity.hiddenApps != null)
                {
                    activity.shownApps.clear();
                    activity.shownApps.addAll(activity.hiddenApps);
                    activity.adapter.notifyDataSetChanged();
                }

                // The empty text is shown for a null list as well as an empty one.
                if (activity.shownApps == null || activity.shownApps.size() == 0)
                {
                    activity.emptyText.setVisibility(View.VISIBLE);
                } else
                {
                    activity.emptyText.setVisibility(View.GONE);
                }
                break;
        }
    }
}
