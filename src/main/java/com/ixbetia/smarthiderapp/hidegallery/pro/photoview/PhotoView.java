package com.ixbetia.smarthiderapp.hidegallery.pro.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows one bitmap fitted and centred in the view. With image transforms on, pinch and double tap
 * zoom it and a drag pans it; a single tap is a click.
 */
public class PhotoView extends View implements HorizontallyScrollable {

	/** Largest zoom, relative to the fitted size. */
	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private Bitmap mPhoto;
	private Bitmap mVideoIcon;
	private boolean mTransformsEnabled;

	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/** Fits the photo into the view. */
	private final Matrix mBaseMatrix = new Matrix();
	/** The user's zoom and pan, in view coordinates. */
	private final Matrix mUserMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mRect = new RectF();
	private final float[] mValues = new float[9];

	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (getUserScale() > 1f)
					mUserMatrix.reset();
				else
					mUserMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				keepInBounds();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				mUserMatrix.postTranslate(-distanceX, -distanceY);
				keepInBounds();
				return true;
			}
		});
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float current = getUserScale();
						float wanted = Math.max(1f,
								Math.min(MAX_SCALE, current * detector.getScaleFactor()));
						float factor = wanted / current;
						mUserMatrix.postScale(factor, factor, detector.getFocusX(),
								detector.getFocusY());
						keepInBounds();
						return true;
					}
				});
	}

	/**
	 * Shows the bitmap at the fitted size. A null bitmap leaves the photo already shown (a
	 * thumbnail stays when the full picture does not decode).
	 */
	public void bindPhoto(Bitmap photo) {
		if (photo == null || photo == mPhoto)
			return;
		mPhoto = photo;
		mUserMatrix.reset();
		configureBounds();
		invalidate();
	}

	public boolean isPhotoBound() {
		return mPhoto != null;
	}

	public void enableImageTransforms(boolean enable) {
		mTransformsEnabled = enable;
		if (!enable) {
			mUserMatrix.reset();
			keepInBounds();
		}
	}

	/**
	 * Icon drawn at its own size over the centre of the photo (of the view while no photo is
	 * bound).
	 */
	public void setVideoIcon(Bitmap icon) {
		mVideoIcon = icon;
		invalidate();
	}

	/**
	 * Lets go of the photo and the icon; the caller may recycle them afterwards.
	 */
	public void clear() {
		mPhoto = null;
		mVideoIcon = null;
		mUserMatrix.reset();
		invalidate();
	}

	@Override
	public boolean interceptMoveLeft(float origX, float origY) {
		if (!mTransformsEnabled || mPhoto == null)
			return false;
		photoRect(mRect);
		return mRect.left < -0.5f;
	}

	@Override
	public boolean interceptMoveRight(float origX, float origY) {
		if (!mTransformsEnabled || mPhoto == null)
			return false;
		photoRect(mRect);
		return mRect.right > getWidth() + 0.5f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mTransformsEnabled)
			return super.onTouchEvent(event);
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		configureBounds();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mPhoto != null && !mPhoto.isRecycled())
			canvas.drawBitmap(mPhoto, mDrawMatrix, mPaint);
		if (mVideoIcon != null && !mVideoIcon.isRecycled()) {
			float cx = getWidth() / 2f;
			float cy = getHeight() / 2f;
			if (mPhoto != null) {
				photoRect(mRect);
				cx = mRect.centerX();
				cy = mRect.centerY();
			}
			float halfW = mVideoIcon.getWidth() / 2f;
			float halfH = mVideoIcon.getHeight() / 2f;
			mRect.set(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
			canvas.drawBitmap(mVideoIcon, null, mRect, mPaint);
		}
	}

	private void configureBounds() {
		if (mPhoto != null && getWidth() > 0 && getHeight() > 0) {
			mBaseMatrix.setRectToRect(new RectF(0, 0, mPhoto.getWidth(), mPhoto.getHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		keepInBounds();
	}

	private float getUserScale() {
		mUserMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	private void photoRect(RectF out) {
		out.set(0, 0, mPhoto.getWidth(), mPhoto.getHeight());
		mDrawMatrix.mapRect(out);
	}

	/**
	 * Centres the photo on each axis where it is smaller than the view, and elsewhere keeps it
	 * covering the view, then redraws.
	 */
	private void keepInBounds() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mUserMatrix);
		if (mPhoto != null) {
			photoRect(mRect);
			float dx = offset(mRect.left, mRect.right, getWidth());
			float dy = offset(mRect.top, mRect.bottom, getHeight());
			mUserMatrix.postTranslate(dx, dy);
			mDrawMatrix.postTranslate(dx, dy);
		}
		invalidate();
	}

	private static float offset(float start, float end, int size) {
		if (end - start <= size)
			return (size - (end - start)) / 2f - start;
		if (start > 0)
			return -start;
		if (end < size)
			return size - end;
		return 0;
	}
}
