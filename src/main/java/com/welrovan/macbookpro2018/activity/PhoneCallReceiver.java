/*
 * On any broadcast it is registered for, re-reads the missed call count and shows it on the
 * workspace.
 */
package com.welrovan.macbookpro2018.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PhoneCallReceiver extends BroadcastReceiver {
	final Launcher activity;

	PhoneCallReceiver(Launcher activity)
	{
		this.activity=activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		int missCount = activity.getMissedCallCount();
		activity.workspace.setPhoneCallCount(missCount);
	}

}
