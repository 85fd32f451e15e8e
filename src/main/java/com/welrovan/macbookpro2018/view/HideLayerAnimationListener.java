/*
 * Follows the hide animation of a Touch3DLayer: the start marks the layer as animating, and the
 * end posts message 20, which fades the background out step by step and then removes the layer's
 * popup.
 */
package com.welrovan.macbookpro2018.view;

import android.util.Log;
import android.view.animation.Animation;

class HideLayerAnimationListener implements Animation.AnimationListener {
    final Touch3DLayer layer;

    HideLayerAnimationListener(Touch3DLayer touch3DLayer) {
        this.layer = touch3DLayer;
    }

    public void onAnimationStart(Animation animation) {
        Log.e(Touch3DLayer.class.getSimpleName(), "hideLayer   onAnimationStart");
        this.layer.inAnimate = true;
    }

    public void onAnimationEnd(Animation animation) {
        Log.e(Touch3DLayer.class.getSimpleName(), "hideLayer   onAnimationEnd");
        // inAnimate stays true here; the alpha handler clears it only after the fade reaches zero.
        this.layer.handler.sendEmptyMessage(20);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
