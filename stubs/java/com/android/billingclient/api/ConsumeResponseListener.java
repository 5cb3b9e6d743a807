// Stand-in for Google Play Billing (2.x API): part of the store stand-in, see BillingClient.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
	void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
