/*
 * Lets the user earn virtual-currency points through Tapjoy offers and turns ads off once enough
 * are banked locally. On create it connects to Tapjoy, wires the button to open the offer wall and
 * posts a counter refresh. On every resume it fetches the Tapjoy balance, spends all of it and
 * adds that amount to a SharedPreferences total held by Prefs. The updatePointsLeft runnable,
 * posted through the Handler, redraws the label, shakes it and hides ads when fewer than 5 points
 * remain.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.misc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.PrefrenceManagerActivity;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

public class delux_VirtualGodsAct extends Activity {

	/**
	 * With 146 earned, pointsLeftToEarn gives 4, which passes the under-5 check, so ads go once
	 * 146 points are stored.
	 */
	final static int POINTS_REQUIRED = 150;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		pref = new Prefs(this);
		
		setTitle("Complete Offers and Earn Gold");

		setContentView(R.layout.delux_virtual_goods);

		TextView viewOffersbtn = (TextView) findViewById(R.id.delux_textView4);

		pointsEarned = (TextView) findViewById(R.id.delux_textView1);
		
		handle = new Handler();
		
		// Moves only along x, up to 2.5 pixels; CycleInterpolator(7) repeats it seven times in one
		// second, giving a shake.
		trans = new TranslateAnimation(0, 2.5f, 0, 0);

		trans.setDuration(1000);
		trans.setInterpolator(new CycleInterpolator(7));

		viewOffersbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showTapJoy();
			}
		});
		
		updatePointsLeftCounter();

	
		// onResume follows onCreate and calls getTapjoyConnectInstance, so this connect request
		// has to come first.
		TapjoyConnect.requestTapjoyConnect(this, TapJoy.appID,
				TapJoy.secretKey);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this screen, including after the offer wall closes, so new
		// points are moved into the local total.
		spendTapjoyPoints();
	}
	

	private void hideAds() {
		PrefrenceManagerActivity p = new PrefrenceManagerActivity(this);
		p.showAds(false);
		showToast("Hurray !! no more ads.");
	}

	private void showTapJoy() {
		TapjoyConnect.getTapjoyConnectInstance().showOffers();

	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void spendTapjoyPoints() {
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(

		new TapjoyNotifier() {
			public void getUpdatePoints(String currencyName, final int points) {
				// Zero or negative balances are ignored; a positive balance is spent in full.
				if (points > 0)
					spendPoints(points);
			};

			public void getUpdatePointsFailed(String error) {
			};
		});

	}

	// Spends the points on the Tapjoy side and adds them to the locally stored total
	private void spendPoints(final int points) {
		TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(points,
				new TapjoySpendPointsNotifier() {

					@Override
					public void getSpendPointsResponse(String currencyName,
							int pointTotal) {
						
						// Adds the requested amount rather than pointTotal, so the local total
						// grows by exactly what was spent.
						pref.addPointsEarned(points);

						try {
							updatePointsLeftCounter();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void getSpendPointsResponseFailed(
							String responseIsEmpty) {
					}

				});

	}

	static class TapJoy {
		public static final String appID = "YOUR_TAPJOY_APP_ID";
		public static final String secretKey = "YOUR_TAPJOY_SECRET_KEY";
	}

	class Prefs {
		
		private SharedPreferences prefs;

		public Prefs(Context c) {
			prefs = PreferenceManager.getDefaultSharedPreferences(c);
		}

		/**
		 * Read-modify-write with a synchronous commit: 100 stored plus 30 stores 130.
		 */
		public boolean addPointsEarned(int pts) {

			int pointsEarned = pointsEarned();
			
			pointsEarned += pts;
			
			return prefs.edit().putInt("virtualCurrencyPointsEarned",
					pointsEarned).commit();

		}
		
		public int pointsEarned(){
			return prefs.getInt("virtualCurrencyPointsEarned", 0);
		}

		/**
		 * Goes negative once more than 150 is earned; negative values still pass the under-5
		 * check.
		 */
		public int pointsLeftToEarn() {
			return POINTS_REQUIRED - pointsEarned();
		}

	}
	

	/*	*****************************************

	 // 			  Update Progress

	*********************************************/
	
	TextView pointsEarned;
	
	Handler handle;

	Animation trans;

	Prefs pref;
	
	Runnable updatePointsLeft = new Runnable(){

		@Override
		public void run() {
			
			int pointsLeft = pref.pointsLeftToEarn();
			
			pointsEarned.setText("Gold left to earn : " + pointsLeft);

			pointsEarned.startAnimation(trans);
			
			// Once reached, this branch runs on every refresh, so the toast from hideAds repeats.
			if (pointsLeft < 5) {

				pointsEarned.setText("Hurray !! No more ads. Kindly restart the app");
				pointsEarned.setBackgroundColor(0xFF249500);
				pointsEarned.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
				hideAds();
			}
			
		}
		
	};
	
	private void updatePointsLeftCounter(){
		
		// The Handler was created on the main thread in onCreate, so posting keeps the view
		// updates on that thread.
		handle.post(updatePointsLeft);
	}

}
