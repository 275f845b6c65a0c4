// Stand-in for com.google.android.gms.ads.AdSize of Google Mobile Ads (API before 20.0.0),
// which no registry here serves. Only the banner size the app asks for.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	final int widthDp;
	final int heightDp;

	private AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
