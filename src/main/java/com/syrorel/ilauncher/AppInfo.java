/*
 * Holds process-wide static settings and lazily cached device identifiers. The device id and the
 * channel are looked up on first request and then reused. The device id falls back to IdProvider
 * when DeviceInfo yields nothing.
 */
package com.syrorel.ilauncher;

import android.content.Context;
import android.text.TextUtils;

/** 系统环境类 */
public class AppInfo {

	/** 发布版本 */
	public static int variant;

	/** 版本号 */
	public static int buildNumber;

	
	private static String cachedDeviceId = null;

	
	private static String cachedChannel = null;

	/** 应用程序密钥 */
	public static String appKey = null;

	
	public static String channelId = null;

	/** 额外信息 */
	public static String extraInfo = "";

	public static String versionSuffix = "";

	/** 调试模式 */
	public static boolean debugMode = false;


	private static double[] coordinates = null;

	/** 是否使用位置信息 */
	public static boolean locationEnabled = true;

	/** 是否使用网络状态 */
	public static boolean networkEnabled = true;

	/** 是否报告错误 */
	public static boolean crashReportEnabled = true;

	/** 是否推送 */
	public static boolean pushEnabled = true;

	/** 会话中断间隔 */
	public static long sessionTimeoutMillis = 30000L;


	/**
	 * 获取应用程序版本
	 *
	 * @return 应用程序版本
	 */
	public static String getVersionName() {
		// A variant of 1 selects the four-part version string, and any other value, including the
		// default 0, gives the three-part one.
		return variant == 1 ? "5.6.1.0" : "5.6.1";
	}


	
	/**
	 * 获取设备号
	 *
	 * @return 设备号
	 */
	public static String getDeviceId(Context context) {
		// TextUtils.isEmpty treats null and "" alike, so an empty lookup result is not kept and is
		// looked up again on the next call.
		if(TextUtils.isEmpty(cachedDeviceId)) {
			cachedDeviceId = DeviceInfo.getDeviceId(context);
			// Used only when DeviceInfo returned null or empty, so the IdProvider id is the second
			// choice.
			if(TextUtils.isEmpty(cachedDeviceId)) cachedDeviceId = IdProvider.getInstance(context).getId();
		}
		return cachedDeviceId;
	}

	/** 获取通道名称 */
	public static String getChannel(Context context) {
		// As with the device id, an empty channel is looked up again on each call until a
		// non-empty one is cached.
		if(TextUtils.isEmpty(cachedChannel)) {
			cachedChannel = DeviceInfo.getChannel(context);
		}
		return cachedChannel;
	}

	/** 获取地理坐标 */
	public static double[] getCoordinates() {
		return coordinates;
	}

	
}
