// Stand-in for com.tapjoy.TapjoyConnect of the old Tapjoy Android SDK (TapjoyConnect API, before
// version 10), which no registry here serves. A billing stand-in: it answers unpaid. There is no
// offer wall, so the user earns no points; only code among the tests can put points on the balance.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public final class TapjoyConnect {

	static final String CURRENCY_NAME = "Gold";

	// The user's balance on the Tapjoy side. Nothing in the app adds to it.
	static int points;

	private static TapjoyConnect instance;

	private TapjoyConnect() {
		// Made only by requestTapjoyConnect.
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void showOffers() {
		Log.i("TapjoyConnect", "No offer wall in this build.");
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY_NAME, points);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		synchronized (TapjoyConnect.class) {
			if (amount <= 0 || amount > points) {
				notifier.getSpendPointsResponseFailed("Balance too low");
				return;
			}
			points -= amount;
		}
		notifier.getSpendPointsResponse(CURRENCY_NAME, points);
	}
}
