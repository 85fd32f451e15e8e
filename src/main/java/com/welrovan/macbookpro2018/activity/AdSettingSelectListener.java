package com.welrovan.macbookpro2018.activity;

import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.utils.AppConfig;

class AdSettingSelectListener implements OnItemSelectedListener {
    final PreferenceActivity activity;

    AdSettingSelectListener(PreferenceActivity preferenceActivity) {
        activity = preferenceActivity;
    }

    @Override
    public void onItemSelected(int position) {
        // Positions past the end of AD_SETTING_VALUES are ignored. The stored value is the mapped
        // array entry, not the position.
        if (position < activity.AD_SETTING_VALUES.length) {
            activity.adSettingsIndex = activity.AD_SETTING_VALUES[position];
            PreferenceUtil.putInt(activity, AppConfig.adDisplayKey, activity.adSettingsIndex);
        }
    }
}
