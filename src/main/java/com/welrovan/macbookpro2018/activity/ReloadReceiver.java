/*
 * Reacts only to Launcher.resetAction, by sending message 4, which LauncherHandler maps to setting
 * the reload flag and recreating the launcher.
 */
package com.welrovan.macbookpro2018.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReloadReceiver extends BroadcastReceiver {
    final Launcher activity;

    ReloadReceiver(Launcher activity)
    {
        this.activity=activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals(Launcher.resetAction))
        {
            activity.handler.sendEmptyMessage(4);
        }
    }
}
