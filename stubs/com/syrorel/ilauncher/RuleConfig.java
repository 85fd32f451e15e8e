/*
 * Stand-in for the ad-display kit's per-rule configuration: whether the rule is on and its
 * interval.
 */
package com.syrorel.ilauncher;

public class RuleConfig {
    private final boolean enabled;
    private final long interval;

    public RuleConfig(boolean enabled, long interval) {
        this.enabled = enabled;
        this.interval = interval;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Milliseconds between two shows. */
    public long getInterval() {
        return interval;
    }
}
