// Stand-in for com.google.android.gms.ads.InterstitialAd of Google Mobile Ads (API before 20.0.0),
// which no registry here serves. It loads no ad: every load is reported to the listener as a
// failure, posted on the main looper, so isLoaded() stays false and no interstitial ever shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {

	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
		// Nothing to set up: no ad service is reached.
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		// The listener is read when the failure is delivered: the app sets it after loadAd.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null)
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}

	public boolean isLoaded() {
		// No load ever succeeds.
		return false;
	}

	public void show() {
		Log.w("InterstitialAd", "The interstitial " + adUnitId + " has not loaded.");
	}
}
