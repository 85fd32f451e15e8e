package com.syrorel.ilauncher;

/**
 * Passes only when at least 15 seconds have passed since the last show.
 */
public class FixedIntervalRule extends DisplayRule {

	private final long timeoutMillis = 15000;
	private ShowRecord showRecord;

	public FixedIntervalRule(ShowRecord showRecord) {
		this.showRecord = showRecord;
	}

	@Override
	public boolean shouldShow(boolean isForce) {
		if (System.currentTimeMillis() - showRecord.lastShowTime >= timeoutMillis) {
			return true;
		}
		else {
			return false;
		}
	}

}
