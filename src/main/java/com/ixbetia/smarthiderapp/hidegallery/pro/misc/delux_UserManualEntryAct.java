/*
 * Shows a help page in a full-size WebView, loading help_escape.html when SingleTon.isCaught is
 * set and help_new.html otherwise; the action bar's home button closes the activity.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.misc;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ixbetia.smarthiderapp.hidegallery.pro.objects.SingleTon;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.LogoutAct;

public class delux_UserManualEntryAct extends LogoutAct {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Help Document");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		LinearLayout l = new LinearLayout(this);
		l.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		WebView wv = new WebView(this);
		l.addView(wv);
		// The flag is read once, when the activity is created, so a later change takes effect only
		// on the next open.
		if (SingleTon.isCaught)
			wv.loadUrl("file:///android_asset/help_escape.html");
		else
			wv.loadUrl("file:///android_asset/help_new.html");

		setContentView(l);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home finishes the activity, and the item is still passed to super afterwards.
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("~~~~~~~~~", "onStop --------- ");

	}

}
