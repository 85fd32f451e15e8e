/*
 * Rule that passes once a set interval has elapsed since the ShowRecord's last show time. The
 * interval is kept between 90 seconds and one day.
 */
package com.syrorel.ilauncher;

public class ClampedIntervalRule extends DisplayRule {
	private static long MIN_INTERVAL_MILLIS = 1000 * 90;
	private static long MAX_INTERVAL_MILLIS = 1000 * 60 * 60 * 24;
	private long interval;
	private ShowRecord showRecord;


	public ClampedIntervalRule(ShowRecord showRecord, long interval) {
		this.showRecord = showRecord;
		this.setInterval(interval);
	}

	public void setInterval(long interval) {
		// An out-of-range value falls back to the 90,000 ms minimum, not to the nearest bound. For
		// example, two days (172,800,000 ms) becomes 90,000 ms.
		if (interval < MIN_INTERVAL_MILLIS || interval > MAX_INTERVAL_MILLIS) {
			this.interval = MIN_INTERVAL_MILLIS;
		}
		else {
			this.interval = interval;
		}
	}

	@Override
	public boolean shouldShow(boolean isForce) {
		 // The force flag is ignored, so a forced check waits out the interval like any other.
		 if (System.currentTimeMillis() - this.showRecord.lastShowTime >= this.interval) {
			      return true;
			    }
			    else {
			      return false;
			    }
	}
}
