/*
 * Static front over one shared AnalyticsAgent instance. Pause, resume and event calls are
 * forwarded to it, and a resume with a null context is logged as an error instead of being
 * forwarded.
 */
package com.syrorel.ilauncher;

import android.content.Context;

public class AnalyticsHelper {
	private final static AnalyticsAgent analytics = new AnalyticsAgent();
    public static void onPause(Context context) {
        analytics.onPause(context);
    }
    public static void onEvent(Context context, String eventId) {
        analytics.onEvent(context, eventId, null, -1L, 1);
    }
    public static void onResume(Context context){
    		
    	if (context == null) {
        Logger.error("MobclickAgent", "unexpected null context in onResume");
        } else {
    	analytics.onResume(context);
        }
   
    }
}
