/*
 * Two static setters cast the object to AccessibilityRecord and set its maximum horizontal or
 * vertical scroll. They are reached through AccessibilityRecordCompatApi15.
 */
package com.syrorel.ilauncher;

import android.view.accessibility.AccessibilityRecord;

/**
 * Helper for API 15 specific calls to {@link android.view.accessibility.AccessibilityRecord}.
 */
class AccessibilityRecordApi15Helper
{
    public static void setMaxScrollX2(Object object, int maxScrollX)
    {
        ((AccessibilityRecord) object).setMaxScrollX(maxScrollX);
    }

    public static void setMaxScrollY2(Object object, int maxScrollY)
    {
        ((AccessibilityRecord) object).setMaxScrollY(maxScrollY);
    }
}
