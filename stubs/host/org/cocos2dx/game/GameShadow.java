// Stand-in for the C++ (Cocos2d-x) game that LWGame's native methods call into: a Robolectric
// shadow of LWGame, named in robolectric.properties, that logs each native call it hears with
// its arguments under the tag "Game".
package org.cocos2dx.game;

import android.util.Log;

import com.privelin.ew.LWGame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

@Implements(value = LWGame.class, isInAndroidSdk = false)
public class GameShadow {
	public static final String TAG = "Game";

	private static void heard(String call, Object... args) {
		Log.i(TAG, call + " " + Arrays.toString(args));
	}

	@Implementation
	protected static void nativeRegisterPlugin() {
		heard("nativeRegisterPlugin");
	}

	@Implementation
	protected static void nativeLaunchGame() {
		heard("nativeLaunchGame");
	}

	@Implementation
	protected static void nativeLoginFinish(boolean suc, String tokenOrServerID) {
		heard("nativeLoginFinish", suc, tokenOrServerID);
	}

	@Implementation
	protected static void nativeShopGoods(boolean suc, String productIDs, String formattedPrices, boolean complete, String key) {
		heard("nativeShopGoods", suc, productIDs, formattedPrices, complete, key);
	}

	@Implementation
	protected static void userPayComplete(boolean suc, String originalJson, String signature, String sku, String orderId) {
		heard("userPayComplete", suc, originalJson, signature, sku, orderId);
	}

	@Implementation
	protected static void messageBoxError(String msg) {
		heard("messageBoxError", msg);
	}

	@Implementation
	protected static void nativeAdReward() {
		heard("nativeAdReward");
	}

	@Implementation
	protected static void nativeAdClose() {
		heard("nativeAdClose");
	}
}
