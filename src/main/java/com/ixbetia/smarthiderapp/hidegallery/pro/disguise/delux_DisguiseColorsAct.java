/*
 * Flashlight-style disguise. A tap toggles the window's brightness between full and the user's own
 * setting, and a long press closes this screen and opens delux_PastDisguiseAct.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.disguise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.login.delux_PastDisguiseAct;

public class delux_DisguiseColorsAct extends Activity {

	private Button btn;
	private TextView help;
	/**
	 * Tracks which override is applied, so toggleLight knows whether the next tap turns it on or
	 * off.
	 */
	boolean lightOn = false;
	
	public void goPastDisguise() {
		Intent i = new Intent(this, delux_PastDisguiseAct.class);
		startActivity(i);
		finish();
	}


	public void onCreate(final Bundle savedInstanceState) {

	
		// Window features must be requested before any content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delux_activity_disguise_colors_disguise);

		btn = (Button)findViewById(R.id.delux_button1);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleLight();
			}
		});
		
		btn.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				goPastDisguise();
				// Returning false leaves the long press unconsumed, so the click listener may
				// still fire on release.
				return false;
			}
		});
		
		help = (TextView)findViewById(R.id.delux_textView1);
		help.setVisibility(View.VISIBLE);

		
	}
	
	public void startLight() {
		
		lightOn = true;
		
	    // The override changes only this window's brightness while it is shown and leaves the
	    // system setting unchanged.
	    WindowManager.LayoutParams layoutParams = getWindow().getAttributes(); // get the window attributes
	    layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL; // set the screen brightness to full
	    getWindow().setAttributes(layoutParams); // apply the params to the window
	    btn.setText("Turn off brightness");
	}
	
	public void stopLight() {
		lightOn = false;
	    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
	    // BRIGHTNESS_OVERRIDE_NONE hands brightness back to the user's preference.
	    layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
	    getWindow().setAttributes(layoutParams);	
	    btn.setText("Turn on brightness");
	}
	
	public void toggleLight() {
		if (lightOn)
			stopLight();
		else
			startLight();
	}
}
