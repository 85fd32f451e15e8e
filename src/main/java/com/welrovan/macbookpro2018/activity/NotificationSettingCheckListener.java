package com.welrovan.macbookpro2018.activity;

import android.widget.CompoundButton;

/**
 * Only while handleAccessChange, opens the system notification settings; after checking on, a tip
 * appears 1500 ms later.
 */
class NotificationSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NotificationSettingActivity activity;

    NotificationSettingCheckListener(NotificationSettingActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.handleAccessChange)
        {
            activity.openNotificationSettings();

            if (isChecked)
            {
                activity.refreshHandler.postDelayed(new ToastRunnable(this), 1500);
            }
        }
    }
}
