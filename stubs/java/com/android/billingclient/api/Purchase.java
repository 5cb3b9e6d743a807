// Stand-in for Google Play Billing (2.x API): part of the store stand-in, see BillingClient.
package com.android.billingclient.api;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.UUID;

/** A purchase of one SkuDetails, its JSON signed with this store's own key. */
public class Purchase {
	private static KeyPair s_store_keys;

	private final String sku;
	private final String orderId;
	private final String purchaseToken;
	private final String originalJson;
	private final String signature;

	public static final class PurchaseState {
		public static final int PURCHASED = 1;
	}

	Purchase(SkuDetails skuDetails) {
		sku = skuDetails.getSku();
		orderId = "GPA." + UUID.randomUUID();
		purchaseToken = UUID.randomUUID().toString();
		JsonObject json = new JsonObject();
		json.addProperty("orderId", orderId);
		json.addProperty("productId", sku);
		json.addProperty("purchaseTime", System.currentTimeMillis());
		json.addProperty("purchaseState", 0);
		json.addProperty("purchaseToken", purchaseToken);
		json.addProperty("acknowledged", false);
		originalJson = json.toString();
		signature = sign(originalJson);
	}

	/**
	 * The key pair is made on first use and kept for this JVM. Signatures therefore verify only
	 * against its public key, never against Google Play's.
	 */
	private static synchronized String sign(String data) {
		try {
			if (s_store_keys == null) {
				s_store_keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
			}
			Signature signer = Signature.getInstance("SHA1withRSA");
			signer.initSign(s_store_keys.getPrivate());
			signer.update(data.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signer.sign());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Fixed here, while the library reads the state from the purchase JSON.
	 */
	public int getPurchaseState() {
		return PurchaseState.PURCHASED;
	}

	public boolean isAcknowledged() {
		return false;
	}

	public String getSku() {
		return sku;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public String getDeveloperPayload() {
		return "";
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}
}
