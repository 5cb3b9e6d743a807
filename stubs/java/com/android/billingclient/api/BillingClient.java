// Stand-in for Google Play Billing's client (2.x API): a store with a small catalogue,
// stubs/resources/billing-catalogue.properties (product id = price). It answers at once,
// logs what it gets under the tag "Billing", and a billing flow ends unpaid (cancelled).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class BillingClient {
	static final String TAG = "Billing";
	/** Set by tests alone: a billing flow then ends in one unacknowledged purchase. */
	public static boolean s_test_paid;

	private final PurchasesUpdatedListener listener;

	/**
	 * Only two of the library's response codes exist here.
	 */
	public static final class BillingResponseCode {
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
	}

	public static final class SkuType {
		public static final String INAPP = "inapp";
	}

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	/**
	 * The context is ignored in this stub; the library's builder uses it to reach the Play Store.
	 */
	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public static class Builder {
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Does nothing here. In the library it turns on handling of pending purchases, which this
		 * store never makes.
		 */
		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	public void startConnection(BillingClientStateListener stateListener) {
		Log.i(TAG, "billing connected");
		stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
		Properties catalogue = new Properties();
		try (InputStream in = BillingClient.class.getResourceAsStream("/billing-catalogue.properties")) {
			catalogue.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		List<SkuDetails> found = new ArrayList<>();
		for (String sku : params.skus) {
			String price = catalogue.getProperty(sku);
			if (price != null) {
				found.add(new SkuDetails(sku, price, params.type));
			}
		}
		Log.i(TAG, "query " + params.skus + ": " + found.size() + " found");
		responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
	}

	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		String sku = params.skuDetails.getSku();
		if (s_test_paid) {
			Log.i(TAG, "billing flow " + sku + ": purchased");
			listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
					Collections.singletonList(new Purchase(params.skuDetails)));
		} else {
			Log.i(TAG, "billing flow " + sku + ": cancelled, unpaid");
			listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
		}
		return new BillingResult(BillingResponseCode.OK);
	}

	public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
		Log.i(TAG, "consumed " + params.purchaseToken);
		responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken);
	}
}
