/*
 * Saves the page label font size: the position picks an entry of SIZE_VALUES, which becomes
 * textSizeIndex, is stored under the label size key and is then announced with a reset broadcast;
 * nothing is logged.
 */
package com.welrovan.macbookpro2018.activity;

import android.content.Intent;

import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.utils.AppConfig;

/**
 * 页面标签字体大小选择监听器
 */
class TextSizeSelectListener implements OnItemSelectedListener {
    final PreferenceActivity activity;

    TextSizeSelectListener(PreferenceActivity preferenceActivity) {
        activity = preferenceActivity;
    }

    @Override
    public void onItemSelected(int position) {
        // Positions beyond SIZE_VALUES are ignored.
        if (position < activity.SIZE_VALUES.length) {
            activity.textSizeIndex = activity.SIZE_VALUES[position];
            PreferenceUtil.putInt(activity, AppConfig.labelSizeKey, activity.textSizeIndex);
            Intent intent = new Intent(Launcher.resetAction);
            activity.sendBroadcast(intent);
        }
    }
}
