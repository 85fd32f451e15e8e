package com.syrorel.ilauncher;

/**
 * Implementation of AccessibilityRecordCompatImpl for API 16.
 */
class AccessibilityRecordCompatApi16 extends AccessibilityRecordCompatApi15
{
}
