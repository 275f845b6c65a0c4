/*
 * Serializable record of an app's package name, title, icon and visibility flag.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.objects;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class Apps implements Serializable{
	public Drawable icon;
	public String packageName;
	private static final long serialVersionUID = 1L;
	public String title;
	public boolean isVisible;
}
