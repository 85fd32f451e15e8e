/*
 * Follows the same flow as the page column picker but for the dock: the chosen APP_COLUMN_VALUES
 * entry is logged, set as dockAppColumns, saved under the dock column key and followed by a reset
 * broadcast.
 */
package com.welrovan.macbookpro2018.activity;

import android.content.Intent;

import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.utils.AppConfig;
import com.welrovan.macbookpro2018.utils.Statistics;

class DockColumnSelectListener implements OnItemSelectedListener {

    final PreferenceActivity activity;

    DockColumnSelectListener(PreferenceActivity preferenceActivity) {
        activity = preferenceActivity;
    }

    @Override
    public void onItemSelected(int position) {
        if (position < activity.APP_COLUMN_VALUES.length) {
            int value = activity.APP_COLUMN_VALUES[position];
            // Only the values 4 and 5 raise an event; any other column count is still saved, just
            // not logged.
            if (value == 4) {
                Statistics.recordEvent("SETTING_DOCK_APP_COLUMN4");
            } else if (value == 5) {
                Statistics.recordEvent("SETTING_DOCK_APP_COLUMN5");
            }

            activity.dockAppColumns = value;
            PreferenceUtil.putInt(activity, AppConfig.dockAppColumnKey, activity.dockAppColumns);
            Intent intent = new Intent(Launcher.resetAction);
            activity.sendBroadcast(intent);
        }
    }
}
