package com.ixbetia.smarthiderapp.hidegallery.pro;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
