package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Runs toRun once a touch has been held for timeout milliseconds. Lifting earlier cancels it.
 */
public class LongPressListenerAct implements View.OnTouchListener {
	int timeout;
	Runnable toRun;
	Handler handle;
	public LongPressListenerAct(int timeout,Runnable toRun)
	{
		this.timeout=timeout;
		this.toRun =toRun;
		handle = new Handler();
	}
	

	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			handle.postDelayed(toRun, timeout);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			handle.removeCallbacks(toRun);
			break;
		}
		// Consuming ACTION_DOWN keeps the following ACTION_UP coming to this listener.
		return true;
	}

}
