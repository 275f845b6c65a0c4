/*
 * Resolves a theme attribute of the given activity to its Drawable.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public class UtilsActivity {
	@SuppressWarnings("deprecation")
	public static Drawable getDrawableFromAttr(Activity ctx, int attr)
	{
	    TypedArray a = ctx.obtainStyledAttributes(new int[]{attr});
	    Drawable d = a.getDrawable(0);
	    // The TypedArray is recycled once read; the Drawable it returned stays usable afterwards.
	    a.recycle();
	    return d;
	}
}
