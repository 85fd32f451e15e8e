/*
 * Stores the page-switch effect picked in settings; the list position itself is the saved effect
 * index, and it is compared against the EffectType constants only to choose which statistics event
 * to record.
 */
package com.welrovan.macbookpro2018.activity;

import com.welrovan.macbookpro2018.model.EffectType;
import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.utils.AppConfig;
import com.welrovan.macbookpro2018.utils.Statistics;

/**
 * 页面切换效果选择监听
 */
class EffectSelectListener implements OnItemSelectedListener {

    final PreferenceActivity activity;

    EffectSelectListener(PreferenceActivity preferenceActivity) {
        activity = preferenceActivity;
    }

    @Override
    public void onItemSelected(int position) {
        // The position is stored unchanged, with no range check, so each list entry's position is
        // exactly the effect value that gets saved.
        activity.effectsIndex = position;

        if (position == EffectType.EFFECT_NONE) {
            Statistics.recordEvent("SETTING_EFFECTS_DEFAULT");
        } else if (position == EffectType.EFFECT_CUBE) {
            Statistics.recordEvent("SETTING_EFFECTS_CUBE");
        } else if (position == EffectType.EFFECT_PUSH) {
            Statistics.recordEvent("SETTING_EFFECTS_PUSH");
        } else if (position == EffectType.EFFECT_ROTATE) {
            Statistics.recordEvent("SETTING_EFFECTS_ROTATE");
        } else if (position == EffectType.EFFECT_SCALE) {
            Statistics.recordEvent("SETTING_EFFECTS_SCALE");
        } else if (position == EffectType.EFFECT_WINDMILL) {
            Statistics.recordEvent("SETTING_EFFECTS_WINDMILL");
        }

        // Unlike the grid layout pickers, no reset broadcast follows the save.
        PreferenceUtil.putInt(activity, AppConfig.effectsKey, activity.effectsIndex);
    }
}
