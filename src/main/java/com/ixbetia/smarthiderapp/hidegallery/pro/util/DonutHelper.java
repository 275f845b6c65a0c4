/*
 * Static helpers that report whether the device has telephony hardware and that apply the same
 * open animation as both the enter and exit transition of an activity.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;

public class DonutHelper 
{
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public static boolean hasTelephony(Context ctx) 
	{
		return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}
	
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public static void overridePendingTransition(Activity a)
	{
		a.overridePendingTransition(R.anim.delux_activity_open,R.anim.delux_activity_open);
	}
	
}
