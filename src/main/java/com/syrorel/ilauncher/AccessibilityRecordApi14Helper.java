/*
 * Six static setters each cast the given object to AccessibilityRecord and pass one value to the
 * matching platform setter. The record is typed as Object so that callers never name
 * AccessibilityRecord themselves. Passing anything that is not an AccessibilityRecord throws
 * ClassCastException at the cast.
 */
package com.syrorel.ilauncher;

import android.view.accessibility.AccessibilityRecord;

/**
 * Helper for API 14 specific calls to {@link android.view.accessibility.AccessibilityRecord}.
 */
class AccessibilityRecordApi14Helper
{
    /**
     * Reached only through AccessibilityRecordCompatApi14, which implementations for API 14 and
     * above inherit.
     */
    public static void setFromIndex2(Object object, int fromIndex)
    {
        ((AccessibilityRecord) object).setFromIndex(fromIndex);
    }

    public static void setScrollable2(Object object, boolean scrollable)
    {
        ((AccessibilityRecord) object).setScrollable(scrollable);
    }

    public static void setItemCount2(Object object, int itemCount)
    {
        ((AccessibilityRecord) object).setItemCount(itemCount);
    }

    public static void setScrollX2(Object object, int scrollX)
    {
        ((AccessibilityRecord) object).setScrollX(scrollX);
    }

    public static void setScrollY2(Object object, int scrollY)
    {
        ((AccessibilityRecord) object).setScrollY(scrollY);
    }

    public static void setToIndex2(Object object, int toIndex)
    {
        ((AccessibilityRecord) object).setToIndex(toIndex);
    }
}
