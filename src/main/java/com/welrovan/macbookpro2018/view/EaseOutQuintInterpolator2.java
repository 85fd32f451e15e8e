/*
 * Eases out with f(t) = (t − 1)^5 + 1, so f(0) = 0, f(1) = 1 and f(0.5) = 0.96875.
 */
package com.welrovan.macbookpro2018.view;

import android.view.animation.Interpolator;

class EaseOutQuintInterpolator2 implements Interpolator {
    public EaseOutQuintInterpolator2() { }
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1;
    }
}
