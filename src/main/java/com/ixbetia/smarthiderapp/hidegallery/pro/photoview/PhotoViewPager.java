package com.ixbetia.smarthiderapp.hidegallery.pro.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pager of PhotoViews. Before paging it asks its OnInterceptTouchListener which drags the shown
 * photo takes for itself, so a zoomed photo pans instead of turning the page.
 */
public class PhotoViewPager extends ViewPager {

	/**
	 * Drags the photo keeps: LEFT for drags towards its left part (finger moving right), RIGHT
	 * for drags towards its right part (finger moving left), BOTH or NONE.
	 */
	public enum InterceptType {
		NONE, LEFT, RIGHT, BOTH
	}

	public interface OnInterceptTouchListener {
		InterceptType onTouchIntercept(float origX, float origY);
	}

	private OnInterceptTouchListener mListener;
	private float mDownX;
	private float mDownY;
	private float mLastMotionX;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnInterceptTouchListener(OnInterceptTouchListener l) {
		mListener = l;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mLastMotionX = mDownX;
			break;
		case MotionEvent.ACTION_MOVE:
			InterceptType type = mListener != null ? mListener.onTouchIntercept(mDownX, mDownY)
					: InterceptType.NONE;
			float x = ev.getX();
			boolean towardsLeft = x > mLastMotionX;
			boolean towardsRight = x < mLastMotionX;
			mLastMotionX = x;
			if (type == InterceptType.BOTH
					|| (type == InterceptType.LEFT && towardsLeft)
					|| (type == InterceptType.RIGHT && towardsRight))
				return false;
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Page transformers for the gallery's paging and slideshow.
	 */
	public static class PageAnimations {

		/**
		 * Plain sliding pages; undoes what the other transformers changed.
		 */
		public static ViewPager.PageTransformer ICSgalleryTransformer() {
			return new ViewPager.PageTransformer() {
				@Override
				public void transformPage(View page, float position) {
					reset(page);
				}
			};
		}

		/**
		 * Pages keep their place and cross-fade.
		 */
		public static ViewPager.PageTransformer fadePageTransformer() {
			return new ViewPager.PageTransformer() {
				@Override
				public void transformPage(View page, float position) {
					reset(page);
					if (position <= -1 || position >= 1) {
						page.setAlpha(0);
					} else {
						page.setTranslationX(page.getWidth() * -position);
						page.setAlpha(1 - Math.abs(position));
					}
				}
			};
		}

		/**
		 * Pages shrink and fade while they slide out, and grow back while they slide in.
		 */
		public static ViewPager.PageTransformer zoomPageTransformer() {
			return new ViewPager.PageTransformer() {
				@Override
				public void transformPage(View page, float position) {
					reset(page);
					if (position <= -1 || position >= 1) {
						page.setAlpha(0);
					} else {
						float scale = 1 - 0.15f * Math.abs(position);
						page.setScaleX(scale);
						page.setScaleY(scale);
						page.setAlpha(1 - 0.5f * Math.abs(position));
					}
				}
			};
		}

		/**
		 * The leaving page slides away as usual; the page on its right stays in place behind it,
		 * small and faded, and grows in as it is uncovered.
		 */
		public static ViewPager.PageTransformer depthPageTransformer() {
			return new ViewPager.PageTransformer() {
				@Override
				public void transformPage(View page, float position) {
					reset(page);
					if (position <= -1 || position >= 1) {
						page.setAlpha(0);
					} else if (position > 0) {
						page.setTranslationX(page.getWidth() * -position);
						float scale = 1 - 0.25f * position;
						page.setScaleX(scale);
						page.setScaleY(scale);
						page.setAlpha(1 - position);
					}
				}
			};
		}

		private static void reset(View page) {
			page.setAlpha(1);
			page.setTranslationX(0);
			page.setScaleX(1);
			page.setScaleY(1);
		}
	}
}
