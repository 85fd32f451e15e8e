/*
 * Stand-in for the analytics SDK's agent. It sends nothing; it logs what it is given.
 */
package com.syrorel.ilauncher;

import android.content.Context;
import android.util.Log;

public class AnalyticsAgent {
    private static final String TAG = "AnalyticsAgent";

    public void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public void onEvent(Context context, String eventId, String label, long duration, int count) {
        Log.d(TAG, "event " + eventId + " label=" + label + " duration=" + duration + " count=" + count);
    }
}
