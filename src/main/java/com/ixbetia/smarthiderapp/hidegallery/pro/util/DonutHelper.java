package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;

public class DonutHelper 
{
	@TargetApi(5)
	public static boolean hasTelephony(Context ctx) 
	{
		return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}
	
	@TargetApi(5)
	public static void overridePendingTransition(Activity a)
	{
		a.overridePendingTransition(R.anim.delux_activity_open,R.anim.delux_activity_open);
	}
	
}
