/*
 * Base rule whose two checks both pass by default. Subclasses override isAvailable, shouldShow or
 * both.
 */
package com.syrorel.ilauncher;

public class DisplayRule {

	public DisplayRule() {
	}


    public boolean isAvailable() {
    	  return true;
    	 }

    	 public boolean shouldShow(boolean isForce) {
    	  return true;
    	 }
}
