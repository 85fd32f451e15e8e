/*
 * Passes only while DeviceInfo reports the network as available for the stored context. The force
 * flag is ignored.
 */
package com.syrorel.ilauncher;

import android.content.Context;

public class NetworkRule extends DisplayRule {
	private Context context=null;
    public NetworkRule(Context context) {
    	this.context=context;
    }

    @Override
    public boolean shouldShow(boolean isForce) {
      return DeviceInfo.isNetworkAvailable(context);
    }
}
