/*
 * Draws a solid triangle widthPx wide and half as tall, pointing up or down, and measures itself
 * to exactly that size. Sizes are given in dp and converted by applyDimension, which is cast, not
 * rounded. onDraw reads the color and direction fields each time it draws.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.arrowview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.View;

public class delux_TriangleView extends View {

	public static final int Direction_Down = 1;
	public static final int Direction_Up = 0;

	/**
	 * Each view keeps its own direction.
	 */
	int direction = Direction_Up;
	int color = 0xff2F2F2F;
	Paint paint;

	Point point1_draw;
	Point point2_draw;
	Point point3_draw;

	int widthPx;

	public delux_TriangleView(Context context) {
		super(context);

		// default arrow width of 40 dip
		widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				40, context.getResources().getDisplayMetrics());

		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(0);

		point1_draw = new Point();
		point2_draw = new Point();
		point3_draw = new Point();
	}

	@Override
	public void onDraw(Canvas canvas) {

		paint.setColor(color);

		int width = widthPx;
		int height = widthPx / 2;

		// Each case places the base at one edge and the tip at the centre of the other. With width
		// 80, an up arrow runs from (0,40) to (40,0) to (80,40). Any other direction value reuses
		// the previous points, all (0,0) at first.
		switch (direction) {
		case Direction_Up:
			point1_draw.x = 0;
			point2_draw.x = width / 2;
			point3_draw.x = width;

			point1_draw.y = height;
			point2_draw.y = 0;
			point3_draw.y = height;
			break;

		case Direction_Down:

			point1_draw.x = 0;
			point2_draw.x = width / 2;
			point3_draw.x = width;

			point1_draw.y = 0;
			point2_draw.y = height;
			point3_draw.y = 0;
			break;
		}

		Path path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);

		path.moveTo(point1_draw.x, point1_draw.y);
		path.lineTo(point2_draw.x, point2_draw.y);
		path.lineTo(point3_draw.x, point3_draw.y);
		path.lineTo(point1_draw.x, point1_draw.y);
		path.close();

		canvas.drawPath(path, paint);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored in favor of the arrow's own box, so 40 dp at
		// density 2 gives 80 by 40 px.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		setMeasuredDimension(widthPx, widthPx / 2);
	}

	/**
	 * invalidate only redraws, so the new size is drawn at once but measured at the next layout
	 * pass.
	 */
	public void setArrowSize(int value) {
		// convert it to pixels

		widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, getContext().getResources().getDisplayMetrics());

		invalidate();
	}

	/**
	 * No invalidate here, so the color appears at the next redraw.
	 */
	public void setColor(int value) {
		color = value;
	}

	public void setDirection(int direction) {
		this.direction = direction;

		invalidate();
	}
}
