/*
 * Builds ready-made slide and fade animations for showing and hiding views. Every call returns a
 * new animation object, so callers can start several at once. All translations measure distance in
 * RELATIVE_TO_SELF units and share one interpolator.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.annotation.SuppressLint;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

@SuppressLint("NewApi")
public class delux_AnimationUtils {

	/**
	 * This instance is shared by all eight translate factories; the two fades do not use it.
	 */
	static AccelerateDecelerateInterpolator interpolater = new AccelerateDecelerateInterpolator();

	public static TranslateAnimation exitTop() {
		// RELATIVE_TO_SELF with 1.0 means one full height of the view, so this slides the view
		// from its place upward until it sits fully above its own position.
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		animation.setDuration(300L);
		animation.setInterpolator(interpolater);
		return animation;
	}

	public static TranslateAnimation exitBottom() {
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		// This exit runs for 200 ms, shorter than the others; every other animation here lasts 300
		// ms.
		animation.setDuration(200L);
		animation.setInterpolator(interpolater);
		return animation;
	}

	public static TranslateAnimation enterTop() {
		// Enter animations mirror the exits: they start one view size away, here one height above,
		// and end at the view's normal place, offset 0.
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(300L);
		animation.setInterpolator(interpolater);
		return animation;
	}

	public static TranslateAnimation enterBottom() {
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(300L);
		animation.setInterpolator(interpolater);
		return animation;
	}

	public static TranslateAnimation enterLeft() {
		// Horizontal slides move the X values instead: -1.0 starts the view one full width to the
		// left of its place.
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(300L);
		animation.setInterpolator(interpolater);
		return animation;
	}

	public static TranslateAnimation enterRight() {
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(300L);
		animation.setInterpolator(interpolater);
		return animation;
	}

	public static TranslateAnimation exitLeft() {
		// This ends one full width to the left, so the view leaves toward the left edge.
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(300L);
		animation.setInterpolator(interpolater);
		return animation;
	}

	public static TranslateAnimation exitRight() {
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(300L);
		animation.setInterpolator(interpolater);
		return animation;
	}

	public static AlphaAnimation fadeOut() {
		// Alpha runs from fully opaque to transparent; no interpolator is set here, so the
		// Animation default applies.
		AlphaAnimation an = new AlphaAnimation(1, 0);
		an.setDuration(300);
		return an;
	}

	public static AlphaAnimation fadeIn() {
		AlphaAnimation an = new AlphaAnimation(0, 1);
		an.setDuration(300);
		return an;
	}
}
