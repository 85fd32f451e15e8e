/*
 * Declares the eight setters that each version-specific implementation supplies. Every method
 * takes the record as Object first, so implementations chosen for older SDK levels need not name
 * AccessibilityRecord.
 */
package com.syrorel.ilauncher;

/**
 * Interface used to encapsulate implementations of {@link AccessibilityRecordCompat}.
 */
interface AccessibilityRecordCompatImpl
{
    public void setItemCount(Object object, int itemCount);

    public void setScrollable(Object object, boolean scrollable);

    public void setFromIndex(Object object, int fromIndex);

    public void setToIndex(Object object, int toIndex);

    public void setScrollX(Object object, int scrollX);

    public void setScrollY(Object object, int scrollY);

    public void setMaxScrollX(Object object, int maxScrollX);

    public void setMaxScrollY(Object object, int maxScrollY);
}
