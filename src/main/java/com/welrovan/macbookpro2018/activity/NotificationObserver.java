/*
 * On any content change, recomputes the unread count as unread SMS plus unread MMS and pushes it
 * to the workspace.
 */
package com.welrovan.macbookpro2018.activity;

import android.database.ContentObserver;
import android.os.Handler;

class NotificationObserver extends ContentObserver {
	final Launcher activity;

	public NotificationObserver(Launcher activity, Handler handler) {
		super(handler);
		this.activity=activity;
	}

	@Override  
	public void onChange(boolean selfChange) {  

		int smsCount = activity.getUnreadSmsCount()+activity.getUnreadMmsCount();  
		activity.workspace.setMessageCount(smsCount);

	}  
}
