/*
 * Stand-in for the support library's MultiDex (not served by a registry this build reaches).
 * On API 21 and later the runtime loads secondary dex files itself, so install does nothing.
 */
package android.support.multidex;

import android.content.Context;

public class MultiDex {
    /**
     * This stub does nothing on every API level, unlike MultiDex, which installs the secondary dex
     * files below API 21.
     */
    public static void install(Context context) {
    }
}
