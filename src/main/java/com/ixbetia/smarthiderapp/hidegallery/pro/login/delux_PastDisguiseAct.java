/*
 * Starts the PIN login activity and finishes at once, so this screen is replaced by the login
 * screen and not kept in the back stack.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class delux_PastDisguiseAct extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goPastDisguise();
		finish();
	}
	
	private void goPastDisguise() {
     
		startActivity(new Intent(delux_PastDisguiseAct.this,delux_pswdLoginAct.class));
     
 }

}
