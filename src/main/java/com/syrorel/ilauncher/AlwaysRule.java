/*
 * Display rule that passes on every check, whatever the force flag says, so it never holds back a
 * show.
 */
package com.syrorel.ilauncher;

public class AlwaysRule extends DisplayRule {

	@Override
	public boolean shouldShow(boolean isForce) {
		return true;
	}
}
