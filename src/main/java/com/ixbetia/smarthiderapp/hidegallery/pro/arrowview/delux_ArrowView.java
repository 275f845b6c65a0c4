/*
 * Builds a callout from a text box on a solid dark background and a separate triangle view, both
 * inside an inner vertical LinearLayout. The constructor creates both children and sets their
 * defaults, but adds only the inner container to this view. setArrowPosition then sets gravities
 * and adds the arrow and the text in an order that depends on the position. The remaining setters
 * pass text, color, size and padding on to the two children, converting dp to pixels with the
 * stored display density.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.arrowview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class delux_ArrowView extends LinearLayout {

	public static final int ARROW_BOTTOM_LEFT = 3;
	public static final int ARROW_BOTTOM_MIDDLE = 4;
	public static final int ARROW_BOTTOM_RIGHT = 5;

	public static final int ARROW_TOP_LEFT = 0;
	public static final int ARROW_TOP_MIDDLE = 1;
	public static final int ARROW_TOP_RIGHT = 2;

	public static final int COLOR_ACTIONBARSHERLOCK_DARK = 0xff222222;

	private LinearLayout parent;
	private TextView contentView;
	private delux_RoundedRect contentViewBg;
	private delux_TriangleView arrow;

	public delux_ArrowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		parent = new LinearLayout(context);
		parent.setOrientation(LinearLayout.VERTICAL);

		LayoutParams lpView = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lpView.setMargins(10, 4, 10, 4);
		parent.setLayoutParams(lpView);

		contentView = new TextView(context);

		contentViewBg = new delux_RoundedRect(delux_ArrowView.COLOR_ACTIONBARSHERLOCK_DARK);
		contentView.setBackgroundDrawable(contentViewBg);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		contentView.setTextColor(Color.WHITE);

		// scale must be set before the next inPixels call, because until then it is 0 and every
		// conversion returns 0.
		scale = context.getResources().getDisplayMetrics().density;

		int inPx = inPixels(10);
		contentView.setPadding(inPx, inPx, inPx, inPx);

		contentView.setMinimumWidth(inPixels(45));

		arrow = new delux_TriangleView(context);
		arrow.setColor(delux_ArrowView.COLOR_ACTIONBARSHERLOCK_DARK);

		addView(parent);
	}

	float scale;

	/**
	 * Rounds to the nearest pixel: 45 dp at density 1.5 gives 67.5 + 0.5 = 68.0, which is 68 px.
	 */
	public int inPixels(int dp) {
		return (int) (dp * scale + 0.5f);
	}

	public void setArrowPosition(int value) {
		LinearLayout.LayoutParams lpContentView = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams lpArrow = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpArrow.setMargins(inPixels(5), 0, inPixels(5), 0);

		// Top and bottom cases with the same horizontal side share a gravity, because only the
		// stacking order below tells them apart. A value outside 0 to 5 keeps the default gravity
		// but still adds both children.
		switch (value) {
			case ARROW_BOTTOM_LEFT:
				lpContentView.gravity = Gravity.LEFT;
				lpArrow.gravity = Gravity.LEFT;
				break;
			case ARROW_BOTTOM_MIDDLE:

				lpContentView.gravity = Gravity.CENTER_HORIZONTAL;
				lpArrow.gravity = Gravity.CENTER_HORIZONTAL;
				break;
			case ARROW_BOTTOM_RIGHT:

				lpContentView.gravity = Gravity.RIGHT;
				lpArrow.gravity = Gravity.RIGHT;
				break;

			case ARROW_TOP_LEFT:

				lpContentView.gravity = Gravity.LEFT;
				lpArrow.gravity = Gravity.LEFT;
				break;
			case ARROW_TOP_MIDDLE:

				lpContentView.gravity = Gravity.CENTER_HORIZONTAL;
				lpArrow.gravity = Gravity.CENTER_HORIZONTAL;
				break;
			case ARROW_TOP_RIGHT:

				lpContentView.gravity = Gravity.RIGHT;
				lpArrow.gravity = Gravity.RIGHT;
				break;
		}

		arrow.setLayoutParams(lpArrow);
		contentView.setLayoutParams(lpContentView);

		/*
		 * Arrow top, bottom
		 */
		if (value < ARROW_BOTTOM_LEFT) {
			// Values below 3 put the arrow above the text, pointing up, and 3 and above put it
			// below, pointing down. Each call adds both views again, and ViewGroup.addView throws
			// if a child already has a parent, so this is called once.
			arrow.setDirection(delux_TriangleView.Direction_Up);

			parent.addView(arrow);
			parent.addView(contentView);

		} else {
			arrow.setDirection(delux_TriangleView.Direction_Down);

			parent.addView(contentView);
			parent.addView(arrow);

		}
	}

	public void setArrowSize(int value) {
		arrow.setArrowSize(value);
		// The triangle converts the dp size itself, and the text box keeps at least that width
		// plus 5 dp. For example, size 40 gives a minimum of 45 dp.
		contentView.setMinimumWidth(inPixels(value + 5));
	}

	public void setArrowVisibility(int value) {
		arrow.setVisibility(value);
	}

	/**
	 * The box and the arrow must share a color to read as one shape. TriangleView.setColor does
	 * not invalidate, so the arrow shows the new color at its next redraw.
	 */
	public void setBgColor(int value) {
		contentViewBg.setBgColor(value);
		arrow.setColor(value);
	}

	public void setContent(Spanned spanned) {
		contentView.setText(spanned);
	}

	public void setContent(String content) {
		contentView.setText(content);
	}

	public void setContentGravity(int value) {
		contentView.setGravity(value);
	}

	/**
	 * The value is in dp and goes to the text box on all four sides, not to this layout.
	 */
	public void setPadding(int value) {
		int inPx = inPixels(value);
		contentView.setPadding(inPx, inPx, inPx, inPx);
	}

	public void setText(String message) {
		setContent(message);
	}

	public void setTextColor(int color) {
		contentView.setTextColor(color);
	}

	public void setTextSize(int unit, int size) {
		contentView.setTextSize(unit, size);
	}
}
