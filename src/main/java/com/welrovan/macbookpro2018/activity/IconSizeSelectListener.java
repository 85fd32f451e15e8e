package com.welrovan.macbookpro2018.activity;

import android.content.Intent;

import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.utils.AppConfig;

/**
 * 图标大小选择监听器
 */
class IconSizeSelectListener implements OnItemSelectedListener {
    final PreferenceActivity activity;

    IconSizeSelectListener(PreferenceActivity preferenceActivity) {
        activity = preferenceActivity;
    }

    @Override
    public void onItemSelected(int sizePosition) {
        // Out-of-range positions are ignored, so nothing is saved or broadcast.
        if (sizePosition < activity.SIZE_VALUES.length) {
            int value = activity.SIZE_VALUES[sizePosition];
            activity.iconSizeIndex = value;
            PreferenceUtil.putInt(activity, AppConfig.iconSizeKey, value);
            Intent intent = new Intent(Launcher.resetAction);
            activity.sendBroadcast(intent);
        }
    }
}
