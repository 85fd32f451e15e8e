/*
 * Carries one package name and its badge count in a handler message.
 */
package com.welrovan.macbookpro2018.model;

public class BadgeMessage {
	public String packageName;
	public int count;
}
