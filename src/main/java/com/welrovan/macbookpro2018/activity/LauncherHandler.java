/*
 * Runs launcher work on the handler's thread, chosen by message code: 1 binds the loaded items, 2
 * applies a BadgeMessage count, 3 clears all badges, and 4 sets the reload flag and recreates the
 * activity.
 */
package com.welrovan.macbookpro2018.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welrovan.macbookpro2018.app.LaucherApplication;
import com.welrovan.macbookpro2018.model.BadgeManager;
import com.welrovan.macbookpro2018.model.BadgeMessage;

class LauncherHandler extends Handler {
	final Launcher activity;
	LauncherHandler(Launcher activity)
	{
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		
		switch (msg.what)
		{
		case 1:
			activity.bindItems();
			break;
		case 2:
			// For code 2, msg.obj must hold a BadgeMessage.
			BadgeMessage badge =(BadgeMessage)msg.obj;
			Log.e(activity.tag, "MSG_NOTIFICATION_UPDATE  pkg="+badge.packageName+", count="+badge.count);
			activity.workspace.updateBadge(badge.count,badge.packageName);
			break;
		case 3:
			BadgeManager.getInstance().clear();
			activity.workspace.clearBadges();
			break;
		case 4:
			// The flag is set before recreate so that the new instance can read it.
			LaucherApplication.getInstance().setReloadFlag(true);
			activity.recreate();
			break;
		}
	}
}
