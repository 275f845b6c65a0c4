/*
 * Builds a callout in a RelativeLayout where one content view, either text or image, carries a
 * single drawable that paints both the rounded box and the arrow, with an optional smaller sub
 * view anchored to it. Outside the layout editor, the constructor reads the background and text
 * colors from styled attributes. In the editor it only adds a placeholder that shows the drawable.
 * The content view is created lazily by getTextView or getImageView, or is passed to setView, and
 * must exist before the arrow is sized or positioned. Position, padding and arrow size live in
 * fields, and doProcess reapplies them after any of them changes.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.arrowview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;

public class delux_ArrowViewNew extends RelativeLayout {

	public static final int ARROW_BOTTOM_LEFT = 3;
	public static final int ARROW_BOTTOM_MIDDLE = 4;
	public static final int ARROW_BOTTOM_RIGHT = 5;
	public static final int ARROW_TOP_LEFT = 0;
	public static final int ARROW_TOP_MIDDLE = 1;

	public static final int ARROW_TOP_RIGHT = 2;
	private int bgColor = 0xff222222;
	private int textColor = Color.WHITE;

	private View contentView;

	private delux_RoundedRectWithTriangle contentViewBg;
	private Context ctx;

	float scale;

	private View subContentView;

	public delux_ArrowViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Density is read first because the next line converts the default 40 dp arrow width
		// through inPixels.
		scale = context.getResources().getDisplayMetrics().density;

		contentViewBg = new delux_RoundedRectWithTriangle(inPixels(40));

		if (isInEditMode()) {

			RelativeLayout view = new RelativeLayout(context);

			view.setBackgroundDrawable(contentViewBg);

			addView(view);

		} else {

			// Attribute indexes 0 and 1 are background and text color. A missing attribute keeps
			// the default set in the field initialisers.
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.ActionBar);

			bgColor = ta.getColor(0, bgColor);
			textColor = ta.getColor(1, textColor);

			ta.recycle();

			// ctx is stored only outside edit mode, and the lazy getters build their views with
			// it.
			ctx = context;

			contentViewBg.setBgColor(bgColor);
		}
	}

	int padding;
	int position;

	private void doProcess() {

		Log.i("Anuj", "arrowWidth:" + contentViewBg.widthPx);

		// Half the arrow width equals the drawable's arrow height, so that much extra padding on
		// the arrow's side keeps content clear of it. With padding 20 px and an arrow width of 80
		// px, bottom positions get a bottom padding of 20 + 40 = 60 px. An unknown position leaves
		// the padding unchanged.
		switch (position) {
		case ARROW_BOTTOM_LEFT:
			setContentGravity(Gravity.LEFT);
			contentView.setPadding(padding, padding, padding, padding
					+ contentViewBg.widthPx / 2);
			setSubContentViewPosition(ALIGN_BOTTOM, ALIGN_RIGHT);
			break;
		case ARROW_BOTTOM_MIDDLE:

			setContentGravity(Gravity.CENTER_HORIZONTAL);
			contentView.setPadding(padding, padding, padding, padding
					+ contentViewBg.widthPx / 2);

			setSubContentViewPosition(ALIGN_BOTTOM, ALIGN_LEFT);

			break;
		case ARROW_BOTTOM_RIGHT:

			setContentGravity(Gravity.RIGHT);
			contentView.setPadding(padding, padding, padding, padding
					+ contentViewBg.widthPx / 2);

			setSubContentViewPosition(ALIGN_BOTTOM, ALIGN_LEFT);
			break;
		case ARROW_TOP_LEFT:

			setContentGravity(Gravity.LEFT);

			contentView.setPadding(padding, padding + contentViewBg.widthPx / 2,
					padding, padding);

			setSubContentViewPosition(ALIGN_TOP, ALIGN_RIGHT);

			break;
		case ARROW_TOP_MIDDLE:

			setContentGravity(Gravity.CENTER_HORIZONTAL);

			contentView.setPadding(padding, padding + contentViewBg.widthPx / 2,
					padding, padding);

			setSubContentViewPosition(ALIGN_TOP, ALIGN_LEFT);

			break;

		case ARROW_TOP_RIGHT:

			setContentGravity(Gravity.RIGHT);
			contentView.setPadding(padding, padding + contentViewBg.widthPx / 2,
					padding, padding);

			setSubContentViewPosition(ALIGN_TOP, ALIGN_LEFT);

			break;
		}

		resetLayout();
	}

	private int inPixels(int dp) {
		return (int) (dp * scale + 0.5f);
	}

	private void resetLayout() {
		invalidate();
		requestLayout();
	}

	private void setContentGravity(int gravity) {
	}

	@SuppressWarnings("deprecation")
	private void setSubContentViewPosition(int verticalRule,
			int horizontalRule) {
		// RelativeLayout stores one value per rule verb, so the anchored addRule replaces the
		// parent-relative one made just before it. The anchor is the content view's id, which
		// getTextView and getImageView set to 12.
		if (subContentView != null) {

			RelativeLayout.LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(verticalRule);
			params.addRule(horizontalRule, contentView.getId());
			params.addRule(verticalRule, contentView.getId());

			subContentView.setLayoutParams(params);

		}
		resetLayout();
	}

	/**
	 * A content view that already exists is returned cast to ImageView, so this throws
	 * ClassCastException if it was created as a TextView.
	 */
	public ImageView getImageView() {
		if (contentView == null) {
			ImageView imageView = new ImageView(ctx);
			imageView.setId(12);
			setView(imageView);
		}
		return (ImageView) contentView;
	}

	public TextView getSubTextView() {
		if (subContentView == null) {
			TextView subTextView = new TextView(ctx);
			subTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			subTextView.setTextColor(Color.GRAY);
			setSubView(subTextView);
		}
		return (TextView) subContentView;
	}

	public TextView getTextView() {
		if (contentView == null) {
			TextView textView = new TextView(ctx);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textView.setTextColor(Color.WHITE);
			setView(textView);
			textView.setId(12);
			// This overrides the white set a few lines above with the color read from attributes
			// in the constructor.
			textView.setTextColor(textColor);
		}
		return (TextView) contentView;
	}

	public View getView() {
		return contentView;
	}

	/**
	 * The drawable and the padding logic both need the position, so it is stored here and passed
	 * to the drawable before doProcess.
	 */
	public void setArrowPosition(int value) {

		position = value;

		contentViewBg.setArrowPosition(value);

		doProcess();
	}

	/**
	 * size is in dp. The left padding is read back as the base padding because doProcess never
	 * adds the arrow allowance on the left, so the base stays as it was.
	 */
	public void setArrowSize(int size) {
		contentViewBg.setArrowSize(inPixels(size));
		contentView.setMinimumWidth(inPixels(size + 5));

		padding = contentView.getPaddingLeft();

		doProcess();
	}

	/**
	 * Recolors only the drawable behind the content view, not this layout's own background.
	 */
	@Override
	public void setBackgroundColor(int value) {
		contentViewBg.setBgColor(value);

		resetLayout();
	}

	public void setCornerRadius(float radius) {
		contentViewBg.cornerRadius(radius);

		resetLayout();
	}

	/**
	 * The value is in dp and is stored in pixels. doProcess then adds the arrow allowance on the
	 * arrow's side.
	 */
	public void setPadding(int value) {
		padding = inPixels(value);

		doProcess();
	}

	public void setSubView(View view) {
		subContentView = view;
		addView(view);
		resetLayout();
	}

	/**
	 * contentView is assigned before setPadding because setPadding runs doProcess, which uses it.
	 * At that point position still holds whatever was last set, 0 (top left) if nothing has been
	 * set.
	 */
	public void setView(View view) {
		contentView = view;
		addView(view);
		setPadding(10);
		contentView.setBackgroundDrawable(contentViewBg);
		resetLayout();
	}
}
