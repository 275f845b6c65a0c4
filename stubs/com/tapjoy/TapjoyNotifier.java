// Stand-in for com.tapjoy.TapjoyNotifier of the old Tapjoy Android SDK (TapjoyConnect API, before
// version 10), which no registry here serves.
package com.tapjoy;

public interface TapjoyNotifier {

	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
