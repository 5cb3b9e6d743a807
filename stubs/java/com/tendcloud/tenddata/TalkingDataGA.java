// Stand-in for the TalkingData game analytics SDK: each call of it and of TDGAAccount,
// TDGAItem, TDGAMission and TDGAVirtualCurrency is logged with its values under the tag
// "TalkingData".
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {
	static final String TAG = "TalkingData";

	public static void init(Context context, String appId, String channel) {
		Log.i(TAG, "init " + appId + " " + channel);
	}

	/** The id that this SDK gives the device: made on the first call, then kept. */
	public static String getDeviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		if (!prefs.contains("device_id")) {
			prefs.edit().putString("device_id", UUID.randomUUID().toString()).apply();
		}
		return prefs.getString("device_id", null);
	}

	public static void onEvent(String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void onEvent(String eventId, Map<String, Object> eventData) {
		Log.i(TAG, "event " + eventId + " " + eventData);
	}
}
