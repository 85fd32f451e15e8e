package com.syrorel.ilauncher;

/**
 * Passes only when the check is forced.
 */
public class PassthroughRule extends DisplayRule {

	@Override
	public boolean shouldShow(boolean isForce) {
		return isForce;
	}
}
