/*
 * Keeps EnableNotificationManager in step with a per-app switch: checking it adds the row's
 * package to the enabled set, and unchecking it removes the package.
 */
package com.welrovan.macbookpro2018.activity;

import android.widget.CompoundButton;

import com.welrovan.macbookpro2018.model.EnableNotificationManager;

class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
	final NotificationSettingActivity activity;

	NotificationToggleListener(NotificationSettingActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		NotificationViewHolder holder = (NotificationViewHolder) buttonView.getTag();
		// A switch without a NotificationViewHolder tag changes nothing.
		if (holder != null)
		{
			if (isChecked)
			{
				// Packages enabled here are the ones NotificationReceiver counts badges for.
				EnableNotificationManager.getInstance().addEnabledApp(holder.item.packageName);
			} else
			{
				EnableNotificationManager.getInstance().removeEnabledApp(holder.item.packageName);
			}
		}
	}
}
