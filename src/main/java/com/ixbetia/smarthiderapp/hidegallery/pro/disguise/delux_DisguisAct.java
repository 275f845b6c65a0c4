/*
 * Shows the disguise screen, then hands control on: to the password login once setup is done, to
 * the password chooser before that, or straight back to the caller in preview and activate modes.
 * The extras read in onCreate decide which path goPastDisguise takes. When fromRemoteHide is set,
 * the login runs for a result, and onActivityResult passes that result back before this screen
 * closes.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.disguise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.login.delux_pswdLoginAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.misc.delux_ChoosePasswordActivity;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.SingleTon;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.NoTitleLogoutAct;

public class delux_DisguisAct extends NoTitleLogoutAct {

	boolean isPreview, isActivate;

	/**
	 * Posted from onCreate so it runs after creation finishes. If setup is not yet complete, it
	 * goes to choosing a password instead of the login.
	 */
	private Runnable goPastDisguise = new Runnable() {

		public void run() {
			if (prefs.isSetupCompleted()) {
				Log.e("~~~~~~~~~~~", "setup completed.........");
				goPastDisguise();
			} else {
				Log.e("~~~~~~~~~~", "setup not completed..");

				startActivity(new Intent(delux_DisguisAct.this,
						delux_ChoosePasswordActivity.class));
				finish();
			}
		}
	};

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 11 is the request used for the fromRemoteHide login below, and its result code is
		// passed on unchanged to whoever started this screen.
		if (requestCode == 11) {
			setResult(resultCode);
			finish();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delux_disguise);
		Log.e("~~~~~~~~~~~", "inside delux_DisguisAct");
		if (getIntent().getBooleanExtra("EXIT", false)) {
			finish();
			return;
		}
		SingleTon.isSMS = getIntent().getBooleanExtra("sms", false);
		isPreview = getIntent().getBooleanExtra("preview", false);
		isActivate = getIntent().getBooleanExtra("activate", false);
		// With the disguise turned off the screen leaves at once, and this path skips the setup
		// check done in the runnable.
		if (!prefs.showDisguise()) {
			goPastDisguise();
			finish();
			return;
		}

		Handler h = new Handler();
		h.post(goPastDisguise);

	}

	private void goPastDisguise() {

		if (isActivate) {
			setResult(RESULT_OK, getIntent());
		}
		if (isPreview || isActivate) {
			finish();
		}

		else {
			Class klass = delux_pswdLoginAct.class;
			boolean fromRemoteHide = getIntent().getBooleanExtra(
					"fromRemoteHide", false);
			// Here the screen stays open under the login so its result can be relayed through
			// onActivityResult.
			if (fromRemoteHide) {
				Intent intent = new Intent(this, klass);
				intent.putExtra("shouldFinish", true);
				startActivityForResult(intent, 11);
			} else {
				Intent intent = new Intent(this, klass);
				startActivity(intent);
				finish();
			}
		}
	}

}
