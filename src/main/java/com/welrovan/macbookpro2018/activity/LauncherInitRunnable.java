/*
 * Finishes launcher start-up: refreshes the workspace, hides the boot view, registers the
 * receivers and observers, then sets bootFlag and runs the daily checks.
 */
package com.welrovan.macbookpro2018.activity;

import android.view.View;

import com.welrovan.macbookpro2018.utils.DeviceUtils;

class LauncherInitRunnable implements Runnable {
	final Launcher activity;

	LauncherInitRunnable(Launcher activity)
	{
		this.activity=activity;
	}

	@Override
	public void run() {
		activity.workspace.refreshLayout();

		activity.bootView.setVisibility(View.INVISIBLE);

		// The first-start flag is read before it is cleared, so the delayed dialog is scheduled
		// only on that first start.
		if (DeviceUtils.isFirstStart(activity))
		{
			activity.handler.postDelayed(new LauncherDelayedRunnable(this), 2000);
		}
		DeviceUtils.setFirstStart(activity, false);

		activity.registerPackageReceiver();
		activity.registerSmsObserver();
		activity.registerPhoneReceiver();
		activity.registerNotificationReceiver();
		activity.registerActionReceiver();

		// PackageChangeReceiver ignores broadcasts until this is true.
		activity.bootFlag = true;

		activity.runDailyChecks();
	}
}
