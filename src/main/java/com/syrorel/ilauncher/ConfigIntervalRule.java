/*
 * Rule driven by a RuleConfig. It is available only while the config is enabled, and it passes
 * once the config's interval has elapsed since the last show.
 */
package com.syrorel.ilauncher;

public class ConfigIntervalRule extends DisplayRule {


	private RuleConfig ruleConfig;
	private ShowRecord showRecord;

	public ConfigIntervalRule(ShowRecord showRecord, RuleConfig ruleConfig) {
		this.showRecord = showRecord;
		this.ruleConfig = ruleConfig;
	}

	@Override
	public boolean isAvailable() {
		return this.ruleConfig.isEnabled();
	}

	@Override
	public boolean shouldShow(boolean isForce) {
		long nowAbsoluteTimeInMs = System.currentTimeMillis();
		// The interval is read on every check, so a change to the config takes effect without
		// rebuilding the rule.
		long msg = this.ruleConfig.getInterval();
		if (nowAbsoluteTimeInMs - this.showRecord.lastShowTime >= msg) {
			return true;
		}
		else {
			return false;
		}
	}
}
