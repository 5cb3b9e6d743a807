// Stand-in for the AppsFlyer SDK: what purchase validation tells; see AppsFlyerLib.
package com.appsflyer;

public interface AppsFlyerInAppPurchaseValidatorListener {
	void onValidateInApp();

	void onValidateInAppFailure(String error);
}
