/*
 * Builds a popup menu by stacking image or text rows in a vertical LinearLayout inside a
 * ScrollView, then shows it in a focusable PopupWindow anchored below or above a view. Rows are
 * added with addView before showAtView. Each showAtView wraps the same scroll view in a new
 * PopupWindow and stores it in window, which dismiss closes.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;

public class PopupMenuCompatAct {

	/**
	 * Latest window from showAtView; null until the first show, which makes dismiss a no-op.
	 */
	PopupWindow window;
	private ScrollView scroll;
	private LinearLayout itemContainer;
	private int paddingTop;
	private int paddingLeft;
	private int paddingRight;
	private Activity act;
	
	
	
	public PopupMenuCompatAct(Activity act){
		this.act = act;
		int padding = 10;
		
		scroll = new ScrollView(act);
		scroll.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		itemContainer = new LinearLayout(act);
		itemContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		
		scroll.addView(itemContainer);
		
		// Converted once: 10 dp for top, bottom and left, 30 dp for right, e.g. 20 and 60 px at
		// density 2.0.
		paddingTop = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, act.getResources().getDisplayMetrics()));
		paddingLeft = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, act.getResources().getDisplayMetrics()));
		paddingRight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding*3, act.getResources().getDisplayMetrics()));
	}
	
	/**
	 * Adds a full-width image row with the given id and click listener and returns the new view.
	 */
	public View addView(int id, int res, View.OnClickListener listener){
		ImageView iv = new ImageView(act);
		iv.setOnClickListener(listener);
		iv.setImageResource(res);
		iv.setId(id);
		iv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		iv.setPadding(paddingLeft, paddingTop, paddingRight, paddingTop);
		iv.setBackgroundResource(R.drawable.delux_galbtn);
		itemContainer.addView(iv);
		return iv;
	}
	
	public View addView(int id, String text, Drawable d, View.OnClickListener listener){
		TextView tv = new TextView(act);
		tv.setOnClickListener(listener);
		tv.setText(text);
		tv.setId(id);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The optional drawable sits left of the text at its intrinsic size.
		if(d != null) tv.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
		tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingTop);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundResource(R.drawable.delux_galbtn);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		itemContainer.addView(tv);
		return tv;
	}
	
	public void dismiss(){
		if(window != null) window.dismiss();
	}
	
	public void showAtView(View v, boolean above, PopupWindow.OnDismissListener dismissListener){
		
		
		window = new PopupWindow(scroll, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Outside touches, a background drawable and focus together let a tap outside or the back
		// key close the popup.
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.darkGreyDrawable));
		window.setFocusable(true);
		
		if(dismissListener != null)window.setOnDismissListener(dismissListener);
		
		if(above) {
			// Measuring without limits gives the content's full height before it is on screen,
			// which the offset below needs.
			scroll.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			
			// Lifts the popup by the anchor's height plus its own, so its bottom meets the
			// anchor's top: a 48 px anchor and 200 px content give -248.
			window.showAsDropDown(v, 0, -(v.getHeight()+scroll.getMeasuredHeight()));
			// Minimum widths are set only in this branch, after showing, widening the rows to at
			// least the anchor's width.
			scroll.setMinimumWidth(v.getWidth());
			itemContainer.setMinimumWidth(v.getWidth());
		} else {
			window.showAsDropDown(v);
		}
		
		
	}

}
