/*
 * When step 2 finishes fading in, this listener starts the guiding service, which ends the
 * animated sequence.
 */
package com.welrovan.macbookpro2018.view;

import android.view.animation.Animation;

class GuidingStep2Listener implements Animation.AnimationListener {
	final GuidingView guidingView;

    GuidingStep2Listener(GuidingView view) {
        guidingView = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    	GuidingOverlay.startGuidingService();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
