package com.welrovan.macbookpro2018.model;

/**
 * The item types that have a long-press menu of their own.
 */
public class ItemKind {
	/**
	 * Each value is read from AppInfo once, when this class is first initialized.
	 */
	public static int KIND_BOOST = AppInfo.TYPE_BOOST;
	public static int KIND_HOME = AppInfo.TYPE_HOME_SETTING;
	public static int KIND_SMS = AppInfo.TYPE_MESSAGING;
	public static int KIND_CALL_LOG = AppInfo.TYPE_DIALER;
}
