// Stand-in for TalkingData's virtual currency statistics; see TalkingDataGA.
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Each method only logs; the real SDK sends these to TalkingData.
 */
public class TDGAVirtualCurrency {
	public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType) {
		Log.i(TalkingDataGA.TAG, "charge requested " + orderId + " " + iapId + " " + currencyAmount + " "
				+ currencyType + " " + virtualCurrencyAmount + " " + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		Log.i(TalkingDataGA.TAG, "charge succeeded " + orderId);
	}

	public static void onReward(double virtualCurrencyAmount, String reason) {
		Log.i(TalkingDataGA.TAG, "reward " + virtualCurrencyAmount + " " + reason);
	}
}
