/*
 * Stores the chosen 3D touch hint option; the raw list position is kept as touch3dHintIndex and
 * saved to preferences, with no range check, no statistics event and no broadcast.
 */
package com.welrovan.macbookpro2018.activity;

import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.utils.AppConfig;

class Touch3dHintSelectListener implements OnItemSelectedListener {

    final PreferenceActivity activity;

    Touch3dHintSelectListener(PreferenceActivity preferenceActivity) {
        activity = preferenceActivity;
    }

    @Override
    public void onItemSelected(int position) {
        activity.touch3dHintIndex = position;
        PreferenceUtil.putInt(activity, AppConfig.touch3dHintKey, activity.touch3dHintIndex);
    }
}
