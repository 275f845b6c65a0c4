// Stand-in for com.tapjoy.TapjoySpendPointsNotifier of the old Tapjoy Android SDK (TapjoyConnect
// API, before version 10), which no registry here serves.
package com.tapjoy;

public interface TapjoySpendPointsNotifier {

	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
