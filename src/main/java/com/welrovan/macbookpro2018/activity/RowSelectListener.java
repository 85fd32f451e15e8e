/*
 * Saves the number of icon rows per page chosen in settings: the position picks a value from
 * PAGE_APP_ROW_VALUES, which is logged, set as pageAppRows, stored in preferences and followed by
 * a reset broadcast.
 */
package com.welrovan.macbookpro2018.activity;

import android.content.Intent;

import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.utils.AppConfig;
import com.welrovan.macbookpro2018.utils.Statistics;

/**
 * 行数选择监听器
 */
class RowSelectListener implements OnItemSelectedListener {

    final PreferenceActivity activity;

    RowSelectListener(PreferenceActivity preferenceActivity) {
        activity = preferenceActivity;
    }

    @Override
    public void onItemSelected(int rowPosition) {
        // Out-of-range positions leave the setting untouched; within range, only the values 4, 5
        // and 6 produce an event.
        if (rowPosition < activity.PAGE_APP_ROW_VALUES.length) {
            int value = activity.PAGE_APP_ROW_VALUES[rowPosition];

            if (value == 4) {
                Statistics.recordEvent("SETTING_PAGE_APP_ROW4");
            } else if (value == 5) {
                Statistics.recordEvent("SETTING_PAGE_APP_ROW5");
            } else if (value == 6) {
                Statistics.recordEvent("SETTING_PAGE_APP_ROW6");
            }

            activity.pageAppRows = value;
            PreferenceUtil.putInt(activity, AppConfig.pageAppRowKey, value);
            // The broadcast goes out only after the save, so a receiver reading preferences
            // already finds the new row count.
            Intent intent = new Intent(Launcher.resetAction);
            activity.sendBroadcast(intent);
        }
    }
}
