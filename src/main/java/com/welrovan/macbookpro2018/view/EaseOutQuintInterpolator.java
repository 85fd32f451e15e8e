/*
 * Maps animation progress t to (t - 1)^5 + 1, so 0 stays 0 and 1 stays 1. The motion starts fast
 * and slows down near the end: t = 0.5 already gives about 0.97.
 */
package com.welrovan.macbookpro2018.view;

import android.view.animation.Interpolator;

class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        float t2 = t - 1.0f;
        return (t2 * t2 * t2 * t2 * t2) + 1.0f;
    }
}
