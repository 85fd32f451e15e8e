/*
 * Applies the icon style chosen in settings: the position maps to a theme id, which is saved as
 * the current theme and handed to ThemeManager, and then a statistics event is logged by style
 * name.
 */
package com.welrovan.macbookpro2018.activity;

import com.welrovan.macbookpro2018.model.ThemeManager;
import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.utils.AppConfig;
import com.welrovan.macbookpro2018.utils.Statistics;

class IconStyleSelectListener implements OnItemSelectedListener {

    final PreferenceActivity activity;

    IconStyleSelectListener(PreferenceActivity preferenceActivity) {
        activity = preferenceActivity;
    }

    @Override
    public void onItemSelected(int position) {
        // Position 0 means no theme and saves null; position n uses iconStyles entry n-1, so
        // iconStyles is offset by one from iconStyleNames, e.g. position 2 reads
        // iconStyles.get(1).
        if (position == 0) {
            activity.selectedIconStyleId = null;
        } else {
            activity.selectedIconStyleId = activity.iconStyles.get(position - 1).themeId;
        }
        PreferenceUtil.putString(activity, AppConfig.currentThemeKey, activity.selectedIconStyleId);
        ThemeManager.getInstance().applyTheme(activity, activity.selectedIconStyleId);

        // Style names other than the four listed are applied without any event.
        if (activity.iconStyleNames[position].equals("OS9")) {
            Statistics.recordEvent("UMEVENT_SETTING_ICON_STYLE_OS9");
        } else if (activity.iconStyleNames[position].equals("Marshmallow")) {
            Statistics.recordEvent("UMEVENT_SETTING_ICON_STYLE_MARSHMALLOW");
        } else if (activity.iconStyleNames[position].equals("Cute")) {
            Statistics.recordEvent("UMEVENT_SETTING_ICON_STYLE_CUTE");
        } else if (activity.iconStyleNames[position].equals("Flat")) {
            Statistics.recordEvent("UMEVENT_SETTING_ICON_STYLE_FLAT");
        }
    }
}
