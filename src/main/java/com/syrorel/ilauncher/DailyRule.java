/*
 * Day-interval rule that reads the shared ShowRecord. It ignores the force flag, so a forced check
 * is held back just like a normal one.
 */
package com.syrorel.ilauncher;

//距上次显示满一天才通过
public class DailyRule extends DisplayRule {
	private ShowRecord showRecord;
	private long dayMillis = 1000 * 60 * 60 * 24;// 一天的毫秒数


	public DailyRule(ShowRecord showRecord) {
		this.showRecord = showRecord;
	}

	@Override
	public boolean shouldShow(boolean isForce) {
		if (System.currentTimeMillis() - this.showRecord.lastShowTime >= dayMillis) {
			return true;
		}
		else {
			return false;
		}
	}

}
