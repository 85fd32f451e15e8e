/*
 * Turns a pick in the page column list into a stored setting: the position selects a value from
 * APP_COLUMN_VALUES, which is logged, kept on the activity, saved to preferences and then
 * announced with a reset broadcast.
 */
package com.welrovan.macbookpro2018.activity;

import android.content.Intent;

import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.utils.AppConfig;
import com.welrovan.macbookpro2018.utils.Statistics;

class ColumnSelectListener implements OnItemSelectedListener {

    final PreferenceActivity activity;

    ColumnSelectListener(PreferenceActivity preferenceActivity) {
        activity = preferenceActivity;
    }

    @Override
    public void onItemSelected(int position) {
        // A position at or past the end of the array is ignored, so nothing is logged, saved or
        // broadcast.
        if (position < activity.APP_COLUMN_VALUES.length) {
            int value = activity.APP_COLUMN_VALUES[position];

            if (value == 4) {
                Statistics.recordEvent("SETTING_PAGE_APP_COLUMN4");
            } else if (value == 5) {
                Statistics.recordEvent("SETTING_PAGE_APP_COLUMN5");
            }

            activity.pageAppColumns = value;
            PreferenceUtil.putInt(activity, AppConfig.pageAppColumnKey, value);
            Intent intent = new Intent(Launcher.resetAction);
            activity.sendBroadcast(intent);
        }
    }
}
