// Stand-in for the Facebook SDK's app events: each is logged under the tag "Facebook".
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.facebook.FacebookSdk;

public class AppEventsLogger {
	public static void activateApp(Application application) {
		Log.i(FacebookSdk.TAG, "activateApp " + application.getPackageName());
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName) {
		Log.i(FacebookSdk.TAG, "event " + eventName);
	}
}
