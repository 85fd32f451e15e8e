/*
 * Time-window rule whose clock starts at construction. While less than durationMillis has elapsed,
 * it reports itself available but refuses to show. After that, it reports itself unavailable but
 * would pass.
 */
package com.syrorel.ilauncher;

public class DelayRule extends DisplayRule {

	private long durationMillis;

	private long startTime = 0L;

	public DelayRule(int durationMillis) {
		this.durationMillis = durationMillis;
		// Because the clock starts here, the delay is measured from construction, not from the
		// first check.
		this.startTime = System.currentTimeMillis();
	}

	@Override
	public boolean isAvailable() {
     long timePassed = System.currentTimeMillis() - this.startTime;
     if (timePassed < this.durationMillis) {
       return true;
     }
     else {
       return false;
     }
	}

	@Override
	public boolean shouldShow(boolean isForce) {
		long timePassed = System.currentTimeMillis() - this.startTime;
		if (timePassed >= this.durationMillis) {
			return true;
		}
		else {
			return false;
		}
	}
}
