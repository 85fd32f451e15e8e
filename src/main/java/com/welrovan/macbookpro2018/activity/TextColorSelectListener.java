/*
 * Saves the label text color picked in settings, taken from TEXT_COLOR_VALUES by position and
 * stored as textColorIndex; unlike the grid pickers it sends no reset broadcast.
 */
package com.welrovan.macbookpro2018.activity;

import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.utils.AppConfig;
import com.welrovan.macbookpro2018.utils.Statistics;

class TextColorSelectListener implements OnItemSelectedListener {
    final PreferenceActivity activity;

    TextColorSelectListener(PreferenceActivity preferenceActivity) {
        activity = preferenceActivity;
    }

    @Override
    public void onItemSelected(int position) {
        if (position < activity.TEXT_COLOR_VALUES.length) {
            int value = activity.TEXT_COLOR_VALUES[position];
            // Only TEXT_COLOR_DARK is tested; every other value in the table takes the else branch
            // and logs the second event.
            if (value == PreferenceActivity.TEXT_COLOR_DARK) {
                Statistics.recordEvent("SETTING_TEXT_COLOR_WHITE");
            } else {
                Statistics.recordEvent("SETTING_TEXT_COLOR_BLACK");
            }

            activity.textColorIndex = value;
            PreferenceUtil.putInt(activity, AppConfig.textColorKey, value);
        }
    }
}
