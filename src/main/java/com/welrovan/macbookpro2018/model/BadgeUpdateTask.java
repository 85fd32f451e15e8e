package com.welrovan.macbookpro2018.model;

import android.os.Message;

import java.util.HashMap;

/**
 * Delayed task that folds pending added and removed counts into the total for one package and
 * notification id.
 */
class BadgeUpdateTask implements Runnable {
	final BadgeManager manager;
	int notificationId;
	String packageName;

	public BadgeUpdateTask(BadgeManager manager, int notificationId, String packageName) {
		this.manager = manager;
		this.notificationId = notificationId;
		this.packageName = packageName;
	}

	// Applies the pending changes and reports the new total to the handler.
	@Override
	public void run() {
		synchronized (BadgeManager.lock) {
			HashMap<Integer, BadgeCount> map = (HashMap) manager.counts.get(packageName);
			if (map != null) {
				BadgeCount badgeCount = map.get(notificationId);
				if (badgeCount != null) {
					// Example: 3 added and 1 removed adds 2 to the total; 1 added and 2 removed
					// resets the entry to 0 and removes it.
					int deltaCount = badgeCount.added - badgeCount.removed;
					if (deltaCount >= 0) {
						badgeCount.total += deltaCount;
						badgeCount.added = 0;
						badgeCount.removed = 0;
					} else {
						badgeCount.total = 0;
						badgeCount.added = 0;
						badgeCount.removed = 0;
						map.remove(notificationId);
					}
					badgeCount.scheduled = false;

					BadgeMessage msg = new BadgeMessage();
					msg.packageName = packageName;
					// Computed after the update, so the message carries the sum across all notification
					// ids.
					msg.count = manager.getCount(packageName);
					Message m = Message.obtain();
					m.what = manager.what;
					m.obj = msg;
					manager.handler.sendMessage(m);
				}
			}
		}
	}
}
