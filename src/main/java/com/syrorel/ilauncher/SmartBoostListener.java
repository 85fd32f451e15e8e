/*
 * Receives the index chosen in the smart boost picker that SmartBoostShortcut opens. It maps the
 * index through PreferenceActivity.SMART_BOOST_TYPES to a type, records an event for that type,
 * and stores the type under AppConfig.smartBoostKey. The stored value is the type taken from the
 * array, not the index.
 */
package com.syrorel.ilauncher;

import com.welrovan.macbookpro2018.activity.OnItemSelectedListener;
import com.welrovan.macbookpro2018.activity.PreferenceActivity;
import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.utils.AppConfig;
import com.welrovan.macbookpro2018.utils.Statistics;

class SmartBoostListener implements OnItemSelectedListener
{
    final SmartBoostShortcut owner;

    SmartBoostListener(SmartBoostShortcut owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int which)
    {
        // Only indices below the array length are handled; a larger index records and stores
        // nothing.
        if (which < PreferenceActivity.SMART_BOOST_TYPES.length)
        {
            int type = PreferenceActivity.SMART_BOOST_TYPES[which];
            // Types 0 through 5 each record their own event; any other type records none but is
            // still saved below.
            switch (type)
            {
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
            }
            // The context is read through the owner when the selection arrives, so it is whatever
            // context the shortcut holds at that moment.
            PreferenceUtil.putInt(owner.context, AppConfig.smartBoostKey, type);
        }
    }
}
