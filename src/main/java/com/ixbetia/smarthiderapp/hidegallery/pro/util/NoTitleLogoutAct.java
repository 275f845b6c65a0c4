/*
 * LogoutAct without a title bar; the feature is requested before super.onCreate because it must
 * precede setting content.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.os.Bundle;
import android.view.Window;

public class NoTitleLogoutAct extends LogoutAct {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
}
