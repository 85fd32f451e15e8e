package com.welrovan.macbookpro2018.model;

/**
 * Badge state of one notification id: pending added and removed counts since the last update,
 * the accumulated total, and whether an update is queued.
 */
public class BadgeCount {
	public boolean scheduled;
	public int added;
	public int removed;
	public int total;
}
