/*
 * Stand-in for the small logging helper the search page calls; it writes to android.util.Log.
 */
package android.support.v4;

import android.util.Log;

public class LogMe {
    public static void e(String msg) {
        Log.e("LogMe", msg);
    }
}
