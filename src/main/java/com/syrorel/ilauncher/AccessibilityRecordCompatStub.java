/*
 * Implements all eight setters as empty methods, so below API 14 every call made through
 * AccessibilityRecordCompat is silently ignored. It is also the base class: subclasses override
 * only the setters their SDK level supports and inherit these no-ops for the rest.
 */
package com.syrorel.ilauncher;

/**
 * Stub implementation of AccessibilityRecordCompatImpl for Android SDKs that do not support
 * AccessibilityRecord.
 */
class AccessibilityRecordCompatStub implements AccessibilityRecordCompatImpl
{
    @Override
    public void setFromIndex(Object object, int fromIndex)
    {
    }

    @Override
    public void setScrollable(Object object, boolean scrollable)
    {
    }

    @Override
    public void setItemCount(Object object, int itemCount)
    {
    }

    @Override
    public void setScrollX(Object object, int scrollX)
    {
    }

    @Override
    public void setScrollY(Object object, int scrollY)
    {
    }

    @Override
    public void setToIndex(Object object, int toIndex)
    {
    }

    @Override
    public void setMaxScrollX(Object object, int maxScrollX)
    {
    }

    @Override
    public void setMaxScrollY(Object object, int maxScrollY)
    {
    }
}
