/*
 * Draws a rounded rectangle and a triangular arrow on its top or bottom edge as one filled path.
 * The arrow is widthPx pixels wide and half that tall. The rectangle gives up that height on the
 * arrow's side so the arrow sits in the freed strip. Each setter invalidates, while alpha and
 * color filters are ignored.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.arrowview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class delux_RoundedRectWithTriangle extends Drawable {

	public static final int ARROW_BOTTOM_LEFT = 3;
	public static final int ARROW_BOTTOM_MIDDLE = 4;
	public static final int ARROW_BOTTOM_RIGHT = 5;
	public static final int ARROW_TOP_LEFT = 0;
	public static final int ARROW_TOP_MIDDLE = 1;
	public static final int ARROW_TOP_RIGHT = 2;
	public static final int DEFAULT_COLOR = 0xff222222;

	/**
	 * Positions 0 to 2 put the arrow on top and 3 to 5 on the bottom, the same codes the callout
	 * views use.
	 */
	private int arrowPosition = ARROW_TOP_RIGHT;

	float cornerRadius = 8.0f;

	private RectF rect;

	private Paint paint = new Paint();

	private Point point1_draw;

	private Point point2_draw;

	private Point point3_draw;

	int widthPx;

	private int heightPx;

	public delux_RoundedRectWithTriangle(int widthPx) {
		// set default
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(DEFAULT_COLOR);

		point1_draw = new Point();
		point2_draw = new Point();
		point3_draw = new Point();

		this.widthPx = widthPx;
		heightPx = this.widthPx / 2;
	}

	public void cornerRadius(float value) {
		this.cornerRadius = value;

		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {

		// Width and height come from the clip's right and bottom edges, which treats the drawing
		// area as starting at the origin.
		Rect clipBounds = canvas.getClipBounds();

		int w = clipBounds.right;
		int h = clipBounds.bottom;

		/*
		 * Draw an arrow at right position
		 */
		switch (arrowPosition) {
			case ARROW_TOP_RIGHT:
				// The arrow is pushed in by the corner radius so it misses the curved corner. With
				// w 300, widthPx 80 and radius 8, the base runs from 212 to 292 and the tip is at
				// 252.
				point1_draw.x = w - this.widthPx - (int) cornerRadius;
				break;
			case ARROW_TOP_LEFT:
				point1_draw.x = (int) cornerRadius;
				break;

			case ARROW_TOP_MIDDLE:
				point1_draw.x = w / 2 - this.widthPx / 2;
				break;
			case ARROW_BOTTOM_RIGHT:
				point1_draw.x = w - this.widthPx - (int) cornerRadius;
				break;
			case ARROW_BOTTOM_LEFT:
				point1_draw.x = (int) cornerRadius;
				break;
			case ARROW_BOTTOM_MIDDLE:
				point1_draw.x = w / 2 - this.widthPx / 2;
				break;
		}

		// On top, the base sits at y = heightPx, the tip at 0, and the rectangle starts below the
		// base. On the bottom it is mirrored. With widthPx 80 on a bottom arrow of h 200, the
		// rectangle ends at 160 and the tip is at 200.
		if (arrowPosition < ARROW_BOTTOM_LEFT) {
			point1_draw.y = this.heightPx;
			point2_draw.y = 0;

			rect = new RectF(0, this.heightPx, w, h);
		} else {
			point1_draw.y = h - this.heightPx;
			point2_draw.y = h;

			rect = new RectF(0, 0, w, h - this.heightPx);
		}

		point2_draw.x = point1_draw.x + this.widthPx / 2;

		point3_draw.x = point1_draw.x + this.widthPx;
		point3_draw.y = point1_draw.y;

		Path path = new Path();
		path.reset();

		path.moveTo(point1_draw.x, point1_draw.y);
		path.lineTo(point2_draw.x, point2_draw.y);
		path.lineTo(point3_draw.x, point3_draw.y);
		// The triangle contour is left open, and filling closes it. addRoundRect starts its own
		// contour.
		path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);

		canvas.drawPath(path, paint);
	}

	@Override
	public int getOpacity() {
		// UNKNOWN reports no opacity guarantee, since the corners and the arrow leave transparent
		// areas.
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	public void setArrowPosition(int position) {
		arrowPosition = position;

		invalidateSelf();
	}

	/**
	 * The value is in pixels, and the height uses integer halving, so 41 gives a height of 20.
	 */
	public void setArrowSize(int value) {
		widthPx = value;

		heightPx = value / 2;

		invalidateSelf();
	}

	public void setBgColor(int value) {
		paint.setColor(value);
		invalidateSelf();
	}
}
