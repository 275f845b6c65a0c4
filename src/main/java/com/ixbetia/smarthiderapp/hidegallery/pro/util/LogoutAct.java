/*
 * Base activity whose screens close when the screen turns off, if prefs.lockOnScreenOff() is true,
 * and which offers helpers that show short messages as Crouton banners in alert, confirm or info
 * style, or as a plain Toast. onCreate builds prefs, applies the theme and registers the
 * screen-off receiver. onDestroy unregisters the receiver under the same check and cancels all
 * pending Croutons. The menu key is consumed.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class LogoutAct extends ActionBarActivity {

    public PrefrenceManagerActivity prefs;
	public Resources r;

    Crouton current = null;



    /**
     * Built once per class and matches only the system broadcast sent when the screen turns off.
     */
    private static final IntentFilter logoutFilter;

    static {
        logoutFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    }

    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each registered instance finishes itself on screen off, without touching other
            // activities.
            finish();
        }
    };

    public void hideCurrentToast() {
        if (current != null) {
            Crouton.hide(current);
        }
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// prefs must exist before the theme change and the receiver check, since both read it.
		prefs = new PrefrenceManagerActivity(this);
		r = getResources();
		prefs.changeThemes(this);
		 if (prefs.lockOnScreenOff()) {
			 registerReceiver(logoutReceiver, logoutFilter);
		 }

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, for
        // example when the preference changed while the activity was open; the try absorbs that,
        // so the Croutons are still cancelled.
        try{
		if(prefs.lockOnScreenOff()){ 
		unregisterReceiver(logoutReceiver);}
        }catch(Exception e) {}
        Crouton.cancelAllCroutons();
    }



    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Returning true consumes the menu key, so no options menu opens from it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // prefs is already set here because onCreate always runs before onPostCreate.
        if (prefs.showAds()){
            Log.i("HiderLog","refresh interval set");
        }
    }

    public void showError(int stringId) {
        Crouton.showText(this, stringId, Style.ALERT);
    }

    public void showError(String string) {
        Crouton.showText(this, string, Style.ALERT);
    }
    public void showOldToast(int stringId) {
        Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
    }

    public void showSuccess(int stringId) {
        Crouton.showText(this, stringId, Style.CONFIRM);
    }

    public void showSuccess(String string) {
        Crouton.showText(this, string, Style.CONFIRM);
    }

    public void showToast(int stringId) {
        Crouton.showText(this, stringId, Style.INFO);
    }

    public void showToast(String string) {
        Crouton.showText(this, string, Style.INFO);
    }
}
