/*
 * Forwards six of the eight setters to AccessibilityRecordApi14Helper; the max scroll X and Y
 * setters are inherited from the stub and do nothing.
 */
package com.syrorel.ilauncher;

class AccessibilityRecordCompatApi14 extends AccessibilityRecordCompatStub
{

    /**
     * Each override here only delegates; the cast to AccessibilityRecord happens inside the
     * helper.
     */
    @Override
    public void setFromIndex(Object object, int fromIndex)
    {
        AccessibilityRecordApi14Helper.setFromIndex2(object, fromIndex);
    }

    @Override
    public void setScrollable(Object object, boolean scrollable)
    {
        AccessibilityRecordApi14Helper.setScrollable2(object, scrollable);
    }

    @Override
    public void setItemCount(Object object, int itemCount)
    {
        AccessibilityRecordApi14Helper.setItemCount2(object, itemCount);
    }

    @Override
    public void setScrollX(Object object, int scrollX)
    {
        AccessibilityRecordApi14Helper.setScrollX2(object, scrollX);
    }

    @Override
    public void setScrollY(Object object, int scrollY)
    {
        AccessibilityRecordApi14Helper.setScrollY2(object, scrollY);
    }

    @Override
    public void setToIndex(Object object, int toIndex)
    {
        AccessibilityRecordApi14Helper.setToIndex2(object, toIndex);
    }
}
