package com.welrovan.macbookpro2018.activity;

import android.widget.Toast;

import com.istore.aids.R;

/**
 * Formats the tip with the resource name and shows it for the long duration.
 */
class ToastRunnable implements Runnable {
    final NotificationSettingCheckListener parent;

    ToastRunnable(NotificationSettingCheckListener parent)
    {
        this.parent=parent;
    }

    @Override
    public void run() {
        String name = parent.activity.getResources().getString(R.dimen.abc_alert_dialog_button_bar_height);
        String tip = String.format(parent.activity.getResources().getString(R.dimen.abc_dialog_list_padding_top_no_title), name);
        Toast.makeText(parent.activity, tip, Toast.LENGTH_LONG).show();
    }
}
