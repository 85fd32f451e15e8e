package com.welrovan.macbookpro2018.activity;

import android.widget.CompoundButton;

class PreferenceCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PreferenceActivity activity;

    PreferenceCheckedListener(PreferenceActivity preferenceActivity) {
        activity = preferenceActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The home chooser opens only when the box becomes checked while ignoreSetHomeChange is
        // set; unchecking does nothing here.
        if (activity.ignoreSetHomeChange && isChecked) {
            PreferenceActivity.openHomeChooser(activity);
        }
    }
}
