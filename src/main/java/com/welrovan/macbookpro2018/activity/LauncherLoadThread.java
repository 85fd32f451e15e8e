/*
 * Loads the workspace apps off the main thread under activity.lock. It then sends message 1 so the
 * items are bound on the handler's thread.
 */
package com.welrovan.macbookpro2018.activity;

import com.welrovan.macbookpro2018.model.AppLoader;

class LauncherLoadThread extends Thread {
	final Launcher activity;

	LauncherLoadThread(Launcher activity)
	{
		this.activity=activity;
	}

	@Override
	public void run() {
		synchronized (activity.lock) {
			activity.workspaceItems = AppLoader.getInstance().loadApps(activity);
		}
		activity.handler.sendEmptyMessage(1);
	}
}
