/*
 * Ease-out quintic curve (t - 1)^5 + 1: input 0 maps to 0, input 1 maps to 1, and 0.5 already maps
 * to 0.96875.
 */
package com.welrovan.macbookpro2018.view;

import android.view.animation.Interpolator;

class EaseOutQuintInterpolator3 implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        input -= 1.0f;
        return input * input * input * input * input + 1.0f;
    }
}
