// Stand-in for TalkingData's mission statistics; see TalkingDataGA.
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Only logs, sending nothing to TalkingData.
 */
public class TDGAMission {
	public static void onBegin(String mission) {
		Log.i(TalkingDataGA.TAG, "mission begun " + mission);
	}

	public static void onCompleted(String mission) {
		Log.i(TalkingDataGA.TAG, "mission completed " + mission);
	}

	public static void onFailed(String mission, String cause) {
		Log.i(TalkingDataGA.TAG, "mission failed " + mission + ": " + cause);
	}
}
