// Stand-in for the AnyThink ad SDK: it logs each call under the tag "AnyThink", shows no
// consent page and takes this traffic as not from the EU.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
	public static final String TAG = "AnyThink";

	public static void setNetworkLogDebug(boolean debug) {
		Log.i(TAG, "network log debug " + debug);
	}

	public static void integrationChecking(Context context) {
		Log.i(TAG, "integration checked");
	}

	public static void checkIsEuTraffic(Context context, NetTrafficeCallback callback) {
		callback.onResultCallback(false);
	}

	public static int getGDPRDataLevel(Context context) {
		return 0;
	}

	public static void showGdprAuth(Context context, ATGDPRAuthCallback callback) {
		Log.i(TAG, "GDPR page not shown");
		callback.onPageLoadFail();
	}

	public static void setGDPRUploadDataLevel(Context context, int level) {
		Log.i(TAG, "GDPR data level " + level);
	}

	public static void init(Context context, String appId, String appKey) {
		Log.i(TAG, "init " + appId + " " + appKey);
	}
}
