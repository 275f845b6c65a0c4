/*
 * On low memory, empties the shared bitmap cache and drops its references to the cached bitmaps.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.app.Application;
import android.util.Log;

public class MyApplicationAct extends Application {
	@Override
	public void onLowMemory() {
        Log.i("HiderLog","app clearing cache");
		MemoryCache.clear();
	}
}
