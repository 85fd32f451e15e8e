/*
 * Stand-in for the ad SDK. It loads and shows nothing: no ad request leaves the app.
 */
package com.istore.aids.HIV;

import android.app.Activity;
import android.util.Log;

public class iAdmobSDK {
    public static void loadAndShowInterstitialAd(String adUnitId, Activity activity) {
        Log.d("iAdmobSDK", "interstitial " + adUnitId + " not shown (stand-in)");
    }
}
