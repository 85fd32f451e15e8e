/*
 * Static logging switches and helpers. Logging counts as active only when both the general flag
 * and the debug flag are set.
 */
package com.syrorel.ilauncher;

import android.os.Looper;

/** 日志类
 */
public class DebugLog {
	private static boolean enabled = true;
	private static int maxLength = 0xffff;

	private static LogListener listener = null;
	private static boolean debugEnabled = true;

	public static void logVerbose(final String message) {
	}

	public static void logDebug(final String message) {
	}


	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static boolean isActive() {
		return isEnabled()&&isDebugEnabled();
	}
	public static boolean isMainThread() {
		// A thread with no looper gets null from myLooper, so it is reported as not being the main
		// thread.
		return Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper();
	}
	
}
