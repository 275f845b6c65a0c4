/*
 * Fills the canvas with one solid color as a plain rectangle with no corner rounding. setBgColor
 * changes the color and asks for a redraw.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.arrowview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;

public class delux_RoundedRect extends ShapeDrawable {
	Paint paint = new Paint();

	int color;

	public delux_RoundedRect(int color) {
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(0);

		this.color = color;
	}

	@Override
	public void draw(Canvas canvas) {
		// Color is applied at draw time, so the change from setBgColor shows on the next draw.
		paint.setColor(color);
		canvas.drawRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),
				paint);
	}

	public void setBgColor(int value) {
		color = value;

		invalidateSelf();
	}
}
