/*
 * Stand-in for the analytics SDK's logger; it writes to android.util.Log.
 */
package com.syrorel.ilauncher;

import android.util.Log;

public class Logger {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
