/*
 * Stand-in for the ad-display kit's record of when an item was last shown.
 */
package com.syrorel.ilauncher;

public class ShowRecord {
    /** Epoch milliseconds of the last show; 0 when never shown. */
    public long lastShowTime;
}
