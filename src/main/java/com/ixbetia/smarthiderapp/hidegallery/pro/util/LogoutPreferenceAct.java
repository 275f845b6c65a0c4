/*
 * Preference screen that follows the same screen-off rule: when prefs.lockOnScreenOff() is true,
 * onCreate registers a receiver that finishes the activity once the screen turns off, and
 * onDestroy unregisters it under the same check.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class LogoutPreferenceAct extends PreferenceActivity {
	
	public static final IntentFilter filter;
	
	public PrefrenceManagerActivity prefs;
	static{
		filter=new IntentFilter(Intent.ACTION_SCREEN_OFF);
	}
	private final BroadcastReceiver mReciever=new BroadcastReceiver(){
		@Override
		public void onReceive(Context context,Intent intent)
		{
			finish();
		
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
	 // prefs is built before super.onCreate, so it is ready for the check below.
	 prefs = new PrefrenceManagerActivity(this);
	 
	 super.onCreate(savedInstanceState);
		 try{
			 if(prefs.lockOnScreenOff()){
				 registerReceiver(mReciever, filter);
			 }
		 }catch(Exception e) {}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
		if(prefs.lockOnScreenOff()){
		unregisterReceiver(mReciever);}
		}catch(Exception e){
			
		}
	}

}
