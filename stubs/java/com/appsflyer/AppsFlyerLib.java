// Stand-in for the AppsFlyer attribution SDK, which talks only to its own servers: it logs
// the key, each event and its values under the tag "AppsFlyer". Purchase validation stands
// for a validation server here, and so it always refuses.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
	static final String TAG = "AppsFlyer";
	private static AppsFlyerLib s_instance;

	private AppsFlyerInAppPurchaseValidatorListener validatorListener;

	public static AppsFlyerLib getInstance() {
		if (s_instance == null) {
			s_instance = new AppsFlyerLib();
		}
		return s_instance;
	}

	public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
		Log.i(TAG, "init " + devKey);
		return this;
	}

	public void startTracking(Application application) {
		Log.i(TAG, "tracking started");
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.i(TAG, "event " + eventName + " " + eventValues);
	}

	public void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener) {
		validatorListener = listener;
	}

	public void validateAndTrackInAppPurchase(Context context, String publicKey, String signature,
			String purchaseData, String price, String currency, HashMap<String, String> additionalParameters) {
		Log.i(TAG, "validate " + purchaseData + " " + price + " " + currency + ": refused");
		if (validatorListener != null) {
			validatorListener.onValidateInAppFailure("no validation server");
		}
	}
}
