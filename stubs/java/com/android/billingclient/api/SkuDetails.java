// Stand-in for Google Play Billing (2.x API): part of the store stand-in, see BillingClient.
package com.android.billingclient.api;

import com.google.gson.JsonObject;

public class SkuDetails {
	private final String sku;
	private final String price;
	private final String originalJson;

	SkuDetails(String sku, String price, String type) {
		this.sku = sku;
		this.price = price;
		JsonObject json = new JsonObject();
		json.addProperty("productId", sku);
		json.addProperty("type", type);
		json.addProperty("price", price);
		this.originalJson = json.toString();
	}

	public String getSku() {
		return sku;
	}

	public String getPrice() {
		return price;
	}

	public String getOriginalJson() {
		return originalJson;
	}
}
