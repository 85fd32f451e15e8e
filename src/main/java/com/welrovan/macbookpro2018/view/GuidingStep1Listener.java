/*
 * Chains the guide: when step 1 finishes fading in, this listener starts the step 2 fade-in on the
 * same view.
 */
package com.welrovan.macbookpro2018.view;

import android.view.animation.Animation;

class GuidingStep1Listener implements Animation.AnimationListener {
    final GuidingView guidingView;

    GuidingStep1Listener(GuidingView view) {
        guidingView = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    	guidingView.showStep2();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
