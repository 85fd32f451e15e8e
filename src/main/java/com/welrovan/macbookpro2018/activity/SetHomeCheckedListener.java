package com.welrovan.macbookpro2018.activity;

import android.widget.CompoundButton;

class SetHomeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PreferenceActivity activity;

    SetHomeCheckedListener(PreferenceActivity preferenceActivity) {
        activity = preferenceActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The home chooser opens only when the box becomes checked while handleSetHomeChange is
        // set; unchecking does nothing here.
        if (activity.handleSetHomeChange && isChecked) {
            PreferenceActivity.openHomeChooser(activity);
        }
    }
}
