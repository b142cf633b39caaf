/*
 * Entry animation for a dialog container: the view slides up 300 pixels into place while it fades
 * in, both run together through nineoldandroids animators. setDuration must come before start,
 * because setupAnimation reads mDuration when it builds the animators.
 */
package com.miretec.ffadlib.domain;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class FFDialogEffect {

	private AnimatorSet mAnimatorSet;
	private static final int DURATION = 700;
	protected long mDuration = DURATION;

	FFDialogEffect() {
		mAnimatorSet = new AnimatorSet();
	}

	public void start(View view) {
		reset(view);
		setupAnimation(view);
		mAnimatorSet.start();
	}

	public void reset(View view) {
		// The pivot is set to the measured center; before the view is measured both values are 0.
		ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2.0F);
		ViewHelper.setPivotY(view, view.getMeasuredHeight() / 2.0F);
	}

	public void setDuration(long duration) {
		this.mDuration = duration;
	}

	protected void setupAnimation(View view) {
		// The fade runs 1.5 times as long as the slide. With 700 the slide takes 700 and the fade
		// 1050; with FFDialog's 500 they take 500 and 750.
		mAnimatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", new float[] { 300, 0 }).setDuration(mDuration), ObjectAnimator.ofFloat(view, "alpha", new float[] { 0, 1 }).setDuration(mDuration * 3 / 2));
	}

}
