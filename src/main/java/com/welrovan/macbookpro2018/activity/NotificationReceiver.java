/*
 * Turns notification broadcasts into badge updates. Posts and removals go to the BadgeManager
 * counters, but only for apps enabled in EnableNotificationManager. Remove-all and reset are
 * handed to the launcher handler as messages 3 and 4.
 */
package com.welrovan.macbookpro2018.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovan.macbookpro2018.model.BadgeManager;
import com.welrovan.macbookpro2018.model.EnableNotificationManager;
import com.welrovan.macbookpro2018.service.NotificationListenService;

class NotificationReceiver extends BroadcastReceiver {
	final Launcher activity;

	NotificationReceiver(Launcher activity)
	{
		this.activity=activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(NotificationListenService.ACTION_POST)) {
			// A missing id extra reads as 0.
			int id = intent.getIntExtra(NotificationListenService.EXTRA_NOTIFICATION_ID, 0);
			String pkg = intent.getStringExtra(NotificationListenService.EXTRA_NOTIFICATION_PACKAGE);
			// Notifications from packages that are not enabled are dropped without being counted.
			if (EnableNotificationManager.getInstance().isEnabled(pkg)) {
				BadgeManager.getInstance().incrementAdded(id, pkg);
			}
		} else if (action.equals(NotificationListenService.ACTION_REMOVE)) {
			int id = intent.getIntExtra(NotificationListenService.EXTRA_NOTIFICATION_ID, 0);
			String pkg = intent.getStringExtra(NotificationListenService.EXTRA_NOTIFICATION_PACKAGE);
			if (EnableNotificationManager.getInstance().isEnabled(pkg)) {
				BadgeManager.getInstance().incrementRemoved(id, pkg);
			}
		} else if (action.equals(NotificationListenService.ACTION_REMOVE_ALL)) {
			// Message 3 is the code that LauncherHandler maps to clearing every badge.
			activity.handler.sendEmptyMessage(3);
		}
		else if(action.equals(Launcher.resetAction))
		{
			activity.handler.sendEmptyMessage(4);
		}
	}
}
