/*
 * Wraps a platform accessibility record, held as a plain Object, and routes each setter through
 * one shared implementation that is picked once from the running SDK level. From API 14 on, calls
 * go from this wrapper to an AccessibilityRecordCompatImpl and then into helper classes that cast
 * the object to AccessibilityRecord. Below API 14 the stub drops every call. Only the helper
 * classes name AccessibilityRecord; this wrapper and the stub never reference it.
 */
package com.syrorel.ilauncher;

import android.os.Build;

/**
 * Helper for accessing {@link android.view.accessibility.AccessibilityRecord}.
 */
public class AccessibilityRecordCompat {

    private final Object target;

    /**
     * Shared by all instances and set once, in the static block, when the class is first loaded;
     * every setter below passes it this instance's target.
     */
    private static AccessibilityRecordCompatImpl impl;

    static {
        // The checks run newest first, so the richest matching implementation wins. An API 15
        // device fails the first test and gets the Api15 version, whose max scroll setters work.
        // An API 14 device gets the Api14 version, where those two calls fall through to the stub
        // and do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // API 16 (Jelly Bean)
            impl = new AccessibilityRecordCompatApi16();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) { // API 15 (Ice cream sandwich)
            impl = new AccessibilityRecordCompatApi15();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // API 14 (Ice cream sandwich)
            impl = new AccessibilityRecordCompatApi14();
        } else {
            impl = new AccessibilityRecordCompatStub();
        }
    }

    /** Construct an AccessibilityRecordCompat that proxies to platform functionality on
     * supported platforms.
     * @param target platform AccessibilityRecord to proxy
     */
    public AccessibilityRecordCompat(Object target) {
        // Stored without a type check; an object that is not a record fails only when a
        // version-specific setter casts it.
        this.target = target;
    }

    public void setItemCount(int itemCount) {
        impl.setItemCount(target, itemCount);
    }

    public void setScrollable(boolean scrollable) {
        impl.setScrollable(target, scrollable);
    }

    public void setFromIndex(int fromIndex) {
        impl.setFromIndex(target, fromIndex);
    }

    public void setToIndex(int toIndex) {
        impl.setToIndex(target, toIndex);
    }

    public void setScrollX(int scrollX) {
        impl.setScrollX(target, scrollX);
    }

    public void setScrollY(int scrollY) {
        impl.setScrollY(target, scrollY);
    }

    /**
     * On API 14 this reaches the stub and has no effect; it sets a value only from API 15 upward.
     */
    public void setMaxScrollX(int maxScrollX) {
        impl.setMaxScrollX(target, maxScrollX);
    }

    public void setMaxScrollY(int maxScrollY) {
        impl.setMaxScrollY(target, maxScrollY);
    }

    /**
     * Two wrappers are equal when they have the same class and their targets are equal or both
     * null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        AccessibilityRecordCompat other = (AccessibilityRecordCompat) obj;
        if (target == null) {
            if (other.target != null) {
                return false;
            }
        } else if (!target.equals(other.target)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only the target, with 0 for a null target, so wrappers that are equal share a
        // hash code.
        return (target == null) ? 0 : target.hashCode();
    }
}
