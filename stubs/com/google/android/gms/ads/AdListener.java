// Stand-in for com.google.android.gms.ads.AdListener of Google Mobile Ads (API before 20.0.0),
// which no registry here serves. Every listener of the app overrides both callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {

	public abstract void onAdLoaded();

	public abstract void onAdFailedToLoad(int errorCode);
}
