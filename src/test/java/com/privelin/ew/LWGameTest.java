/*
 * Tests launch AppActivity under Robolectric, call LWGame's static entry points and assert on
 * ShadowLog messages sorted by tag. "Game" holds the native callbacks, and each SDK that LWGame
 * drives logs under its own tag. Static state carries over between tests: LWGame.s_muzhi_game is
 * set to null before each launch, and BillingClient.s_test_paid is set back after each test. Work
 * that LWGame or the ad posts to the main looper shows in the log only after idle().
 */
package com.privelin.ew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tendcloud.tenddata.TalkingDataGA;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** LWGame as the C++ game drives it: its calls go in; what the game and the services hear comes out. */
@RunWith(RobolectricTestRunner.class)
public class LWGameTest {
	/**
	 * Set by each launch; the tests use it for resources, views and started intents.
	 */
	private AppActivity activity;

	/** Android launches the game's activity anew; the log then holds only what follows. */
	private void start() {
		LWGame.s_muzhi_game = null;
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Clearing after setup drops the launch's own calls (nativeRegisterPlugin, SDK init), so
		// later asserts see only what the test caused.
		ShadowLog.clear();
	}

	/**
	 * Runs after failed tests too. Without it, a test that sets s_test_paid would make every later
	 * billing flow succeed.
	 */
	@After
	public void unpaid() {
		BillingClient.s_test_paid = false;
	}

	/**
	 * Runs what is queued on the main looper, such as the reward video's loaded callback and the
	 * stat calls.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Gives the message texts for one tag, in the order they were logged.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static List<String> heard() {
		return logs("Game");
	}

	@Test
	public void startRegistersWithTheGameAndStartsTheServices() {
		// Does not clear the log, unlike start(), so the launch's own calls can be checked.
		LWGame.s_muzhi_game = null;
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// A launch makes exactly one native call, with no arguments.
		assertEquals(Arrays.asList("nativeRegisterPlugin []"), heard());
		assertTrue(LWGame.singleton().isGoogleLink);
		// Found without idle(): the load posted during launch has already run by the end of
		// setup().
		assertTrue(logs("AnyThink").contains("reward video loaded: " + LWGame.ATSDK_VIDEO_KEY));
		assertTrue(logs("AppsFlyer").containsAll(Arrays.asList("init " + LWGame.AF_DEV_KEY, "event af_activate {}")));
		assertTrue(logs("Facebook").contains("activateApp " + activity.getPackageName()));
		assertTrue(logs("TalkingData").contains("account " + TalkingDataGA.getDeviceId(activity) + " type ANONYMOUS"));
	}

	/**
	 * Each board is described by its drawable's resource name, its size and its margins. Every
	 * child of the content view's first child must be an ImageView with FrameLayout params, or the
	 * casts throw.
	 */
	private List<String> boards(float w, float h) {
		start();
		LWGame.setScreenSize(w, h);
		LWGame.onLogoFinished();
		idle();
		// The screen size and logo steps make only this one native call.
		assertEquals(Arrays.asList("nativeLaunchGame []"), heard());
		ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		List<String> boards = new ArrayList<>();
		for (int i = 0; i < frame.getChildCount(); i++) {
			ImageView board = (ImageView) frame.getChildAt(i);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) board.getLayoutParams();
			String name = activity.getResources().getResourceEntryName(shadowOf(board.getDrawable()).getCreatedFromResId());
			boards.add(name + " " + lp.width + "x" + lp.height + " at " + lp.leftMargin + "," + lp.topMargin);
		}
		return boards;
	}

	@Test
	public void logoFinishedLaunchesTheGameAndLaysBoardsBeyond16by9() {
		// At 1080x2340 (taller than 16:9) the top and bottom boards are 209 high, the bottom one
		// at 2340−209=2131. At 1080x1620 the side boards are 84 wide, the right one at
		// 1080−84=996. Exactly 16:9 gets none.
		assertEquals(Arrays.asList("board_u 1080x209 at 0,0", "board_d 1080x209 at 0,2131"), boards(1080, 2340));
		assertEquals(Arrays.asList("board_l 84x1620 at 0,0", "board_r 84x1620 at 996,0"), boards(1080, 1620));
		assertEquals(Collections.emptyList(), boards(1080, 1920));
	}

	@Test
	public void loginGivesTheInstallIdOnEveryStart() {
		start();
		LWGame.login();
		String first = heard().get(0);
		assertEquals("nativeLoginFinish [true, " + AppActivity.getUniqueID() + "]", first);
		// The second launch keeps the app's preferences, so it reads back the same id rather than
		// making a new one.
		start();
		LWGame.login();
		assertEquals(Arrays.asList(first), heard());
	}

	@Test
	public void shopTellsTheGameEachProductOrItsError() {
		start();
		// The ids are comma-separated, and the second argument comes back as the last value of
		// each answer.
		LWGame.loadShopGoods("diamond_60,diamond_330", "shop");
		LWGame.loadShopGoods("gone_1,gone_2", "offer");
		// Each found product gets its own answer, and only the last of a batch has complete=true.
		// When none of the ids is found, only messageBoxError with the key is sent.
		assertEquals(Arrays.asList(
				"nativeShopGoods [true, diamond_60, $0.99, false, shop]",
				"nativeShopGoods [true, diamond_330, $4.99, true, shop]",
				"messageBoxError [offer]"), heard());
	}

	@Test
	public void purchaseFailsUnpaidOrUnloadedAndCompletesPaid() {
		start();
		LWGame.loadShopGoods("diamond_60", "shop");
		ShadowLog.clear();
		// diamond_60 is loaded but the flow is cancelled unpaid, and diamond_700 was never loaded.
		// Both end in the same "pay" error.
		LWGame.startOrder("diamond_60", "af_buy_60", "role", 3, "s1", "0.99", "sign", "data");
		LWGame.startOrder("diamond_700", "af_buy_700", "role", 3, "s1", "9.99", "sign", "data");
		assertEquals(Arrays.asList("messageBoxError [pay]", "messageBoxError [pay]"), heard());

		ShadowLog.clear();
		BillingClient.s_test_paid = true;
		LWGame.startOrder("diamond_60", "af_buy_60", "role", 3, "s1", "0.99", "sign", "data");
		String paid = heard().get(0);
		assertTrue(paid, paid.startsWith("userPayComplete [true, {"));
		// Taking the text up to the first '}' works only because the purchase JSON has no nested
		// object.
		JsonObject purchase = (JsonObject) JsonParser.parseString(paid.substring(paid.indexOf('{'), paid.indexOf('}') + 1));
		assertEquals("diamond_60", purchase.get("productId").getAsString());
		// The signature sits between the JSON and these last two values: the sku and the order id
		// from the JSON.
		assertTrue(paid, paid.endsWith(", diamond_60, " + purchase.get("orderId").getAsString() + "]"));
		assertTrue(logs("AppsFlyer").contains("event af_buy_60 {}"));
		// The first AppsFlyer entry is the validation request with price 0.99 USD, which is
		// refused.
		assertTrue(logs("AppsFlyer").get(0).endsWith(" 0.99 USD: refused"));
		assertTrue(logs("Facebook").contains("event fb_mobile_purchase"));
		// After the paid flow, the purchase is consumed with the token from its own JSON.
		assertEquals(Arrays.asList("billing flow diamond_60: purchased", "consumed " + purchase.get("purchaseToken").getAsString()),
				logs("Billing"));
	}

	@Test
	public void rewardVideoRewardsThenReloadsAndFailsWhenNotReady() {
		start();
		assertTrue(LWGame.isInterstitialReady());
		// The interstitial calls drive the reward video. One show rewards and then closes, and
		// leaves the ad not ready.
		assertTrue(LWGame.showInterstitial());
		assertFalse(LWGame.isInterstitialReady());
		LWGame.showInterstitial();
		// The second show fails with the "video" error and also sends the AppsFlyer event
		// iaa_rwdall_adfail.
		assertEquals(Arrays.asList("nativeAdReward []", "nativeAdClose []", "messageBoxError [video]"), heard());
		assertTrue(logs("AppsFlyer").contains("event iaa_rwdall_adfail {}"));
		idle();
		// Ready again only after idle(), since the reload's callback is posted to the main looper.
		assertTrue(LWGame.isInterstitialReady());
	}

	@Test
	public void appsFlyerEventIsTracked() {
		start();
		LWGame.sendAFEvent("level_up", "3");
		// The value "3" does not reach the event; its values stay empty.
		assertEquals(Arrays.asList("event level_up {}"), logs("AppsFlyer"));
	}

	@Test
	public void statisticsReachTalkingDataOnTheMainLooper() {
		start();
		String account = TalkingDataGA.getDeviceId(activity);
		LWGame.statPay("diamond_60", "GPA.1", 0.99, 60);
		LWGame.statRole("hero", 7);
		LWGame.statRewardDiamond("daily", 20);
		LWGame.statPurchaseDiamond("potion", 2, 40);
		LWGame.statUseItem("potion", 1);
		LWGame.statBeginMap("map1");
		LWGame.statCompleteMap("map1");
		LWGame.statFailMap("map2", "boss");
		LWGame.statEvent("open", "{\"from\":\"menu\",\"times\":2}");
		LWGame.statEvent("close", "");
		LWGame.statEvent("broken", "not json");
		// Nothing is logged before idle(): every stat call is posted to the main looper.
		assertEquals(Collections.emptyList(), logs("TalkingData"));
		idle();
		// statPay gives two entries, the request (order id before product, with USD and GP added)
		// and the success. statRole gives two as well. The JSON event becomes a map, an empty
		// string gives an event with no values, and "not json" gives no entry at all.
		assertEquals(Arrays.asList(
				"charge requested GPA.1 diamond_60 0.99 USD 60.0 GP",
				"charge succeeded GPA.1",
				"account " + account + " name hero",
				"account " + account + " level 7",
				"reward 20.0 daily",
				"item purchased potion x2 for 40.0",
				"item used potion x1",
				"mission begun map1",
				"mission completed map1",
				"mission failed map2: boss",
				"event open {from=menu, times=2}",
				"event close"), logs("TalkingData"));
	}

	@Test
	public void openWebUrlStartsAViewActivity() {
		start();
		LWGame.openWebUrl("https://example.com/help");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/help", intent.getDataString());
	}

	@Test
	public void connectionServiceNeedsTheStartThenReconnectsBilling() {
		LWGame.s_muzhi_game = null;
		try {
			// Before any launch, with s_muzhi_game null, the call throws IllegalArgumentException.
			LWGame.connectionService();
			fail();
		} catch (IllegalArgumentException expected) {
		}
		start();
		LWGame.singleton().isGoogleLink = false;
		LWGame.connectionService();
		assertTrue(LWGame.singleton().isGoogleLink);
		// One "billing connected" only: start() cleared the launch's own connection, and the
		// reconnect sets isGoogleLink back to true.
		assertEquals(Arrays.asList("billing connected"), logs("Billing"));
	}
}
