// Stand-in for com.google.android.gms.ads.AdRequest of Google Mobile Ads (API before 20.0.0),
// which no registry here serves. A request carries nothing: no ad is ever fetched.
package com.google.android.gms.ads;

public final class AdRequest {

	// The SDK's code for "the request succeeded but no ad was returned".
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
		// Made only by Builder.build().
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
