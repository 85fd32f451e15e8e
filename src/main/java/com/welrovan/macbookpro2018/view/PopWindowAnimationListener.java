/*
 * Ends the pop animation of a Touch3DLayer: it clears the layer's animating flag and posts message
 * 2, whose handler calls the hide callback's onPopped when one is set.
 */
package com.welrovan.macbookpro2018.view;

import android.util.Log;
import android.view.animation.Animation;

/**
 * 3D Touch动画
 */
class PopWindowAnimationListener implements Animation.AnimationListener {
    final Touch3DLayer layer;

    PopWindowAnimationListener(Touch3DLayer touch3DLayer) {
        this.layer = touch3DLayer;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        Log.e(Touch3DLayer.class.getSimpleName(), "popWindow  onAnimationEnd  mInAnimate = false");
        // Cleared before posting, so the layer is no longer marked animating by the time onPopped
        // runs.
        this.layer.inAnimate = false;
        this.layer.handler.sendEmptyMessage(2);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
