/*
 * Eases animation progress with a quintic curve that starts fast and slows to rest at the end.
 */
package com.welrovan.macbookpro2018.view;

import android.view.animation.Interpolator;

class DecelerateQuintInterpolator implements Interpolator {
    DecelerateQuintInterpolator() {
    }

    public float getInterpolation(float input) {
        // With t = input - 1 the result is t^5 + 1, so input 0 gives 0, input 0.5 gives 0.96875
        // and input 1 gives 1.
        float t = input - 1.0f;
        return t * (t * t * t * t) + 1.0f;
    }
}
