package com.welrovan.macbookpro2018.activity;

import android.widget.CompoundButton;

/**
 * Only while isSyncing, opens the system notification settings; after checking on, a tip appears
 * 1500 ms later.
 */
class NotificationSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NotificationSettingActivity activity;

    NotificationSettingCheckListener(NotificationSettingActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        if (activity.isSyncing)
        {
            activity.openNotificationSettings();

            if (arg1)
            {
                activity.refreshHandler.postDelayed(new ToastRunnable(this), 1500);
            }
        }
    }
}
