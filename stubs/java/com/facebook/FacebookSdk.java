// Stand-in for the Facebook SDK: its switches, logged under the tag "Facebook".
package com.facebook;

import android.util.Log;

public class FacebookSdk {
	public static final String TAG = "Facebook";

	public static void setIsDebugEnabled(boolean enabled) {
		Log.i(TAG, "debug " + enabled);
	}

	public static void addLoggingBehavior(LoggingBehavior behavior) {
		Log.i(TAG, "logging " + behavior);
	}
}
