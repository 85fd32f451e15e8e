/*
 * Adds the two max scroll setters on top of the API 14 behavior by forwarding them to
 * AccessibilityRecordApi15Helper, so all eight setters reach the platform record.
 */
package com.syrorel.ilauncher;

/**
 * Implementation of AccessibilityRecordCompatImpl for API 15.
 */
class AccessibilityRecordCompatApi15 extends AccessibilityRecordCompatApi14
{
    @Override
    public void setMaxScrollX(Object object, int maxScrollX)
    {
        AccessibilityRecordApi15Helper.setMaxScrollX2(object, maxScrollX);
    }

    @Override
    public void setMaxScrollY(Object object, int maxScrollY)
    {
        AccessibilityRecordApi15Helper.setMaxScrollY2(object, maxScrollY);
    }
}
