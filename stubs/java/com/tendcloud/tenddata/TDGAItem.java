// Stand-in for TalkingData's item statistics; see TalkingDataGA.
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Only logs, sending nothing to TalkingData.
 */
public class TDGAItem {
	public static void onPurchase(String item, int count, double price) {
		Log.i(TalkingDataGA.TAG, "item purchased " + item + " x" + count + " for " + price);
	}

	public static void onUse(String item, int count) {
		Log.i(TalkingDataGA.TAG, "item used " + item + " x" + count);
	}
}
