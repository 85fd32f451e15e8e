/*
 * Records the smart boost setting: the position indexes the static SMART_BOOST_TYPES table, and
 * the resulting type is logged, kept on the activity as smartBoostType and saved under the smart
 * boost key, with no broadcast.
 */
package com.welrovan.macbookpro2018.activity;

import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.utils.AppConfig;
import com.welrovan.macbookpro2018.utils.Statistics;

class SmartBoostSelectListener implements OnItemSelectedListener {

    final PreferenceActivity activity;

    SmartBoostSelectListener(PreferenceActivity preferenceActivity) {
        activity = preferenceActivity;
    }

    @Override
    public void onItemSelected(int position) {
        if (position < PreferenceActivity.SMART_BOOST_TYPES.length) {
            int value = PreferenceActivity.SMART_BOOST_TYPES[position];
            // The switch tests the type value, not the position, so event names follow the table
            // contents; types 0 to 5 each map to one event, e.g. type 3 logs the 80 event, and any
            // other value is saved without one.
            switch (value) {
                case 0:
                    Statistics.recordEvent("SETTING_SMART_BOOST_NEVER");
                    break;
                case 1:
                    Statistics.recordEvent("SETTING_SMART_BOOST_60");
                    break;
                case 2:
                    Statistics.recordEvent("SETTING_SMART_BOOST_70");
                    break;
                case 3:
                    Statistics.recordEvent("SETTING_SMART_BOOST_80");
                    break;
                case 4:
                    Statistics.recordEvent("SETTING_SMART_BOOST_90");
                    break;
                case 5:
                    Statistics.recordEvent("SETTING_SMART_BOOST_ALLWAYS");
                    break;
                default:
                    break;
            }


            activity.smartBoostType = value;
            PreferenceUtil.putInt(activity, AppConfig.smartBoostKey, activity.smartBoostType);
        }
    }
}
