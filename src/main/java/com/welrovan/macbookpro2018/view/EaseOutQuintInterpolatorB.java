package com.welrovan.macbookpro2018.view;

import android.view.animation.Interpolator;

class EaseOutQuintInterpolatorB implements Interpolator {
    public EaseOutQuintInterpolatorB() { }
    /**
     * Ease-out quintic: starts fast and settles, with f(0) = 0 and f(1) = 1.
     */
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1;
    }
}
