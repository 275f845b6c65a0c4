package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's own ViewPager type; the gallery's pager adapter adds and removes its pages on it.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
