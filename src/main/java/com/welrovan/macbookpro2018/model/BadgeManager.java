package com.welrovan.macbookpro2018.model;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Tracks badge counts per package and per notification id; counts maps package to a map of
 * notification id to BadgeCount.
 */
public class BadgeManager {
	private static String TAG = BadgeManager.class.getSimpleName();
	private static BadgeManager instance;
	HashMap counts;
	/**
	 * Created in getInstance, so the increment methods need getInstance called first, and init for
	 * the handler.
	 */
	static Object lock;
	public static int maxCount = 1000;
	Handler handler;
	int what;

	public BadgeManager() {
		counts = new HashMap();
	}

	public static BadgeManager getInstance() {
		if (instance == null) {
			instance = new BadgeManager();
			lock = new Object();
		}
		return instance;
	}

	/**
	 * Sums totals over all notification ids; reads without the lock.
	 */
	public int getCount(String packageName) {
		HashMap map = (HashMap) counts.get(packageName);
		int count = 0;
		if (map != null) {
			for (Map.Entry<Integer, BadgeCount> entry : (Set<Map.Entry<Integer, BadgeCount>>) map.entrySet()) {
				count = count + entry.getValue().total;
			}
		}
		return count;
	}

	// Counts are debounced: the handler is notified once per 500 ms burst.
	public void incrementAdded(int notificationId, String packageName) {
		synchronized (lock) {
			HashMap map = (HashMap) counts.get(packageName);
			if (map == null) {
				map = new HashMap();
				counts.put(packageName, map);
			}
			BadgeCount badgeCount = (BadgeCount) map.get(notificationId);
			if (badgeCount == null) {
				badgeCount = new BadgeCount();
				map.put(notificationId, badgeCount);
			}
			badgeCount.added = badgeCount.added + 1;
			// Only one task is pending per package and notification id; later increments in the
			// window are folded into it.
			if (!badgeCount.scheduled) {
				handler.postDelayed(new BadgeUpdateTask(this, notificationId, packageName), 500);
				badgeCount.scheduled = true;
			}
		}
	}

	public void init(Context context, Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}

	public void clear() {
		counts.clear();
	}

	public void incrementRemoved(int notificationId, String packageName) {
		synchronized (lock) {
			HashMap map = (HashMap) counts.get(packageName);
			if (map == null) {
				map = new HashMap();
				counts.put(packageName, map);
			}
			BadgeCount badgeCount = (BadgeCount) map.get(notificationId);
			if (badgeCount == null) {
				badgeCount = new BadgeCount();
				map.put(notificationId, badgeCount);
			}
			badgeCount.removed = badgeCount.removed + 1;
			if (!badgeCount.scheduled) {
				handler.postDelayed(new BadgeUpdateTask(this, notificationId, packageName), 500);
				badgeCount.scheduled = true;
			}
		}
	}

	/**
	 * Drops all of the package's counts without the lock.
	 */
	public void removeCounts(String packageName) {
		HashMap map = (HashMap) counts.get(packageName);
		if (map != null) {
			counts.remove(packageName);
		}
	}
}
