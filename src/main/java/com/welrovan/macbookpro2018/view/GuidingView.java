/*
 * Holds the two guide hints as child views, both hidden at first, and places each above a target
 * rectangle through its margins. layoutStep1 also starts step 1's fade-in. Step 1's listener then
 * fades in step 2, which layoutStep2 has already positioned during the 1.5-second animation. The
 * hint texts are built from GuidingOverlay.appName and tipText, so those fields must be set before
 * layout.
 */
package com.welrovan.macbookpro2018.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.macbookpro2018.utils.LayoutMetrics;
import com.saaddev.ilauncher.macbook.pro2018.R;

public class GuidingView extends FrameLayout {
	LayoutInflater inflater;
	View step1View;
	View step2View;
	RectF step1Bounds;
	RectF step2Bounds;
	public GuidingView(Context context) {
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		step1View = inflater.inflate(R.layout.set_guiding_step_1, null, false);
		addView(step1View);
		step1View.setVisibility(View.INVISIBLE);
		step2View = inflater.inflate(R.layout.set_guiding_step_2, null, false);
		addView(step2View);
		step2View.setVisibility(View.INVISIBLE);
	}
	
	public void hideSteps() {
		if (step1View != null) {
			step1View.setVisibility(View.INVISIBLE);
		}
		if (step2View != null) {
			step2View.setVisibility(View.INVISIBLE);
		}
	}
	
	protected void onDraw(Canvas canvas) {
	    super.dispatchDraw(canvas);
	}
	
	/**
	 * Returning false from both touch handlers leaves every touch unconsumed.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
	
	/**
	 * Records the target bounds and measures the hint with unspecified size. It places the hint so
	 * that its bottom meets the target's top, and its left edge sits a quarter width right of the
	 * target's left, e.g. left 100 and width 80 give 140 - 20 = 120.
	 */
	public void layoutStep1(int left, int top, int width, int height) {
		if (step1Bounds == null) {
			step1Bounds = new RectF();
		}
		step1Bounds.left = left;
		step1Bounds.right = step1Bounds.left + width;
		step1Bounds.top = top;
		step1Bounds.bottom = step1Bounds.top + height;
		
		step1View.measure(0, 0);
		int textWidth = step1View.getMeasuredWidth();
		int textHeight = step1View.getMeasuredHeight();
		LayoutParams textParams = (LayoutParams) step1View.getLayoutParams();
		textParams.topMargin = top - textHeight;
		textParams.leftMargin = (left + width / 2) - width / 4;
		ImageView bg = (ImageView) step1View.findViewById(R.id.bg);
		bg.setImageResource(com.istore.aids.R.drawable.common_google_signin_btn_icon_light);
		TextView text = (TextView) step1View.findViewById(R.id.text);
		String hintName = "\"" + GuidingOverlay.appName + "\"";
		String hintText = String.format(getResources().getString(com.istore.aids.R.dimen.abc_button_padding_horizontal_material), hintName);
		text.setText(hintText);
		text.setWidth(LayoutMetrics.getGuideStep1HintWidth() - 40);
		
		// For example, on a 1080-pixel screen a target at left 600 (600 ≥ 540) gets leftMargin
		// 1080 minus the hint width.
		int screenWidth = LayoutMetrics.getScreenWidth();
		// Anchor the hint to the right edge when the target sits on the right half
		if (left >= screenWidth / 2) {
			// Measured again, now that the text and its width are set.
			step1View.measure(0, 0);
			textWidth = step1View.getMeasuredWidth();
			textParams.leftMargin = screenWidth - textWidth;
			bg.setImageResource(com.istore.aids.R.drawable.common_google_signin_btn_icon_light_focused);
		}
		// Layout ends by starting the animation, so calling layoutStep1 again restarts the whole
		// guide.
		showStep1();
	}
	
	/**
	 * Fades from transparent to opaque over 1500 ms. Fill-after keeps the hint opaque once the
	 * fade ends.
	 */
	public void showStep1() {
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(1500);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(new GuidingStep1Listener(this));
		step1View.setVisibility(View.VISIBLE);
		step1View.startAnimation(animationSet);
	}
	
	/**
	 * Unlike step 1, this only positions the hint. Its left edge sits at the target's center, and
	 * it is placed 20 pixels lower, e.g. top 500 and height 60 give topMargin 460.
	 */
	public void layoutStep2(int left, int top, int width, int height) {
		if (step2Bounds == null) {
			step2Bounds = new RectF();
		}
		step2Bounds.left = left;
		step2Bounds.right = step2Bounds.left + width;
		step2Bounds.top = top;
		step2Bounds.bottom = step2Bounds.top + height;
		step2View.measure(0, 0);
		int textWidth = step2View.getMeasuredWidth();
		int textHeight = step2View.getMeasuredHeight();
		LayoutParams textParams = (LayoutParams) step2View.getLayoutParams();
		textParams.topMargin = top - textHeight + 20;
		textParams.leftMargin = (left + width / 2);
		TextView text = (TextView) step2View.findViewById(R.id.text);
		String hintName = "\"" + GuidingOverlay.tipText + "\"";
		String hintText = String.format(getResources().getString(com.istore.aids.R.dimen.abc_button_padding_vertical_material), hintName);
		text.setText(hintText);
		text.setWidth(LayoutMetrics.getGuideStep2HintWidth() - 20);
	}
	
	/**
	 * The step 2 listener starts the guiding service when this fade ends.
	 */
	public void showStep2() {
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(1500);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(new GuidingStep2Listener(this));
		step2View.setVisibility(View.VISIBLE);
		step2View.startAnimation(animationSet);
	}
	
}
