/*
 * Connects the game's native code to Android services: Play Billing purchases, a rewarded-video ad
 * SDK, and attribution, analytics and Facebook event logging. A single lazily created instance
 * holds the activity, the billing client and the ad object, and onCreate must run before nearly
 * every other member, because they read those fields. Static entry points are called from native
 * code and forward to the singleton. Results flow back through the native methods: shop listings
 * through nativeShopGoods, purchases through userPayComplete, ad outcomes through nativeAdReward
 * and nativeAdClose, and failures through messageBoxError. Billing state is shared in isGoogleLink
 * and the cached SKU list.
 */
package com.privelin.ew;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATGDPRAuthCallback;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.NetTrafficeCallback;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galtetec.imonster.heroadventure.classic.R;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.cocos2dx.cpp.AppActivity;

/**
 * Registered as the billing client's purchase listener, so each finished or failed purchase flow
 * arrives in onPurchasesUpdated.
 */
public class LWGame implements PurchasesUpdatedListener {
	/**
	 * Created on the first call to singleton() and reused for the life of the process.
	 */
	protected static LWGame	s_muzhi_game;
	protected static String s_pending_order_id;
	protected static String s_pending_pid;
	protected static String s_pending_role_id;
	/**
	 * Set by setScreenSize and read by showBoard; both stay zero until native code reports the
	 * size, and showBoard does nothing while either is zero.
	 */
	protected static float  s_screen_width;
	protected static float  s_screen_height;
	public static TDGAAccount s_td_account;
	
	
	public static String TAG = "iMonsterMZYW";
	protected Activity _main_activity;
	protected String _uuid;  

	/**
	 * True only after a billing setup callback reports OK, and false again after a disconnect;
	 * getGoods and payGoods reconnect and return early while it is false.
	 */
	public boolean isGoogleLink = false;
	/**
	 * Set by payGoods and sent as an attribution event once a purchase is handled, then cleared so
	 * it is not sent twice.
	 */
	public String m_sAFEvntName = "";
	/**
	 * Price string stored by startOrder and passed as the revenue value in handlePurchase's
	 * purchase validation.
	 */
	public String m_sPrice = "";

	public static String ATSDK_APP_ID =
	"YOUR_ATSDK_APP_ID";
	public static String ATSDK_APP_KEY =
	"YOUR_ATSDK_APP_KEY";
	public static String ATSDK_VIDEO_KEY =
	"YOUR_ATSDK_VIDEO_PLACEMENT_ID";

	public static String AD2_PLACE_ID =
	"YOUR_AD2_PLACEMENT_ID";
	public static String AD2_APP_ID =
	"YOUR_AD2_APP_ID";
	public static String AD2_APP_KEY =
	"YOUR_AD2_APP_KEY";

	public static String AF_DEV_KEY =
	"YOUR_APPSFLYER_DEV_KEY";

	public static String TD_CHANNEL = "MZYW_Android";
	//内购代理
	public BillingClient billingClient;
	/**
	 * Last SKU sent to the billing flow; handlePurchase runs purchase validation only when this is
	 * non-null.
	 */
	public SkuDetails m_skuData = null;
	/**
	 * Result of the most recent successful getGoods query; payGoods can only buy SKUs found in
	 * this list.
	 */
	List<SkuDetails> m_skuDetailsList = null;
	//广告代理
	public ATRewardVideoAd mRewardVideoAd;
	//FB日志
	AppEventsLogger fb_logger = null;

	//Google参数
	public String goole_key = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

	public static LWGame singleton() {
		if( s_muzhi_game == null ) {
			s_muzhi_game = new LWGame(); 
		}

		return s_muzhi_game;
	}

	public Activity getMainActivity(){
		return this._main_activity;
	}

	/**
	 * Needs the main activity, and must run before any billing, ad or tracking call, because those
	 * read _main_activity and billingClient.
	 */
	public void onCreate( Activity act, String uuid ) {
		Log.i(TAG,"onCreate 100");
		// Runs first so the native side holds the Java interface before any callback into native
		// code can fire.
		nativeRegisterPlugin();	//将Java层接口传递给C++
		this._main_activity = act;
		this._uuid = uuid;
		
		// From API 28, processes other than the main package process get their own WebView data
		// directory suffix, since one directory cannot be shared across processes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			String proc = Application.getProcessName();
			if (!_main_activity.getPackageName().equals(proc)) {
				WebView.setDataDirectorySuffix(proc);
			}
		}
		//BillingClient
		this.billingClient =
		BillingClient.newBuilder(act).setListener(this).enablePendingPurchases().build();
		// The connection callback only updates isGoogleLink; nothing waits for it, so early
		// billing calls may see false and go through connectionService.
		this.billingClient.startConnection(
		new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(
			BillingResult billingResult)
			{
				if (
					billingResult
					.getResponseCode()
					== BillingClient.BillingResponseCode.OK
				) {
					Log.i(TAG,"gp BillingResponseCode.OK >>>>>>>>>>>> ");	
					isGoogleLink = true;	
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				Log.i(TAG,"gp BillingResponseCode.error >>>>>>>>>>>> ");
				isGoogleLink = false;		
			}
		});
		// Must follow the billing client build above, because connectionService throws while
		// billingClient is null.
		connectionService();
		//FB
		AppEventsLogger.activateApp(_main_activity.getApplication());
		fb_logger = AppEventsLogger.newLogger(_main_activity.getApplication());
		FacebookSdk.setIsDebugEnabled(false); //关闭调试日志
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);//开启App Events事件
		//初始化AP
		initATSDK();
		//AF初始化
		initAFSDK();
		//GA
		initGASDK();
	}
	
	/**
	 * Does nothing unless Config.GAME_STAT is set; it then creates the anonymous account, keyed by
	 * device ID, that statRole later updates.
	 */
	public void initGASDK(){
		if(Config.GAME_STAT){
			TalkingDataGA.init(_main_activity, "YOUR_TALKINGDATA_APP_ID", "play.google.com");
			s_td_account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(_main_activity));
			s_td_account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
		}
	}
	
	/**
	 * Records a charge request and its success back to back under the same order ID, with the
	 * currency amount in USD and the diamond count as virtual currency. Like the other stat
	 * methods, it posts the work to the main looper and is skipped when Config.GAME_STAT is off.
	 */
	public static void statPay(final String pid, final String orderID, final double currency, final int diamond) {
		if(Config.GAME_STAT){
			new Handler(Looper.getMainLooper()).post( new Runnable() { 
				public void run() { 
					TDGAVirtualCurrency.onChargeRequest(orderID, pid, currency, "USD", diamond, "GP");
					TDGAVirtualCurrency.onChargeSuccess(orderID);
				} 
			});
		}
	}
	
	/**
	 * Needs s_td_account, which initGASDK sets only under the same Config.GAME_STAT flag.
	 */
	public static void statRole(final String name, final int level) {
		if(Config.GAME_STAT){
			new Handler(Looper.getMainLooper()).post( new Runnable() { 
				public void run() { 
					LWGame.s_td_account.setAccountName(name);
					LWGame.s_td_account.setLevel(level);
				} 
			});
		}
	}
	
	public static void statRewardDiamond(final String op, final int diamond){
		if(Config.GAME_STAT){
			new Handler(Looper.getMainLooper()).post( new Runnable() { 
				public void run() { 
					TDGAVirtualCurrency.onReward(diamond, op);
				} 
			});
		}
	}
	
	public static void statPurchaseDiamond(final String op, final int num, final int diamond){
		if(Config.GAME_STAT){
			new Handler(Looper.getMainLooper()).post( new Runnable() { 
				public void run() { 
					Log.i(TAG, "statPurchaseDiamond: " + op + ", " + num + ", " + diamond);
					TDGAItem.onPurchase(op, num, diamond);
				} 
			});
		}
	}
	
	public static void statUseItem(final String itemName, final int num){
		if(Config.GAME_STAT){
			new Handler(Looper.getMainLooper()).post( new Runnable() { 
				public void run() { 
					Log.i(TAG, "statUseItem: " + itemName + ", " + num);
					TDGAItem.onUse(itemName, num);
				} 
			});
		}
	}
	
	public static void statBeginMap(final String mapName){
		if(Config.GAME_STAT){
			new Handler(Looper.getMainLooper()).post( new Runnable() { 
				public void run() { 
					TDGAMission.onBegin(mapName);
				} 
			});
		}
	}
	
	public static void statCompleteMap(final String mapName){
		if(Config.GAME_STAT){
			new Handler(Looper.getMainLooper()).post( new Runnable() { 
				public void run() { 
					TDGAMission.onCompleted(mapName);
				} 
			});
		}
	}
	
	public static void statFailMap(final String mapName, final String cause){
		if(Config.GAME_STAT){
			new Handler(Looper.getMainLooper()).post( new Runnable() { 
				public void run() { 
					TDGAMission.onFailed(mapName, cause);
				} 
			});
		}
	}
	
	/**
	 * An empty params string sends the bare event; otherwise params must be a JSON object whose
	 * values are read as strings.
	 */
	public static void statEvent(final String event, final String params) {
		if(Config.GAME_STAT){
			new Handler(Looper.getMainLooper()).post( new Runnable() { 
				public void run() { 
					// For example, {"lv":3,"mode":"hard"} becomes a TreeMap of lv to "3" and mode
					// to "hard", ordered by key.
					if(params.length() > 0){
						try{
							Map<String, Object> paramMap = new TreeMap<String, Object>();
							JsonParser parser = new JsonParser();
							JsonObject paramObject = (JsonObject) parser.parse(params);
							for (String key : paramObject.keySet()) {
								// getAsString throws for nested objects or arrays; the catch below
								// logs the error and the whole event is dropped.
								paramMap.put(key, paramObject.get(key).getAsString());
							}
							TalkingDataGA.onEvent(event, paramMap);
						}catch(Exception e){
							e.printStackTrace();
						}
					} else {
						TalkingDataGA.onEvent(event);
					}
				} 
			});
		}
	}
	//FB
	public void logFb_mobile_purchaseEvent( String fb_mobile_purchase){
		Log.i(TAG,  " FB    抛出事件>>>>>>>>>>>> ");
		// The argument is not used for the event name; the same fixed purchase event is logged on
		// each call, and nothing happens before onCreate creates the logger.
		if(fb_logger != null){
			fb_logger.logEvent("fb_mobile_purchase");
		}
	}

	//AD
	public void initATSDK(){
		// Runs the ad SDK's consent check before init; the consent flow is asynchronous and can
		// finish after the init and first load below.
		ATSDK.setNetworkLogDebug(false);
		ATSDK.integrationChecking(_main_activity);
		ATSDK.checkIsEuTraffic(_main_activity, new NetTrafficeCallback() {
			@Override
			public void onResultCallback(boolean b) {
				if (b) {
					int dataLevel = ATSDK.getGDPRDataLevel(_main_activity);
					// The consent page is shown only for EU traffic whose stored GDPR data level
					// equals 2; the level the user picks is saved through setGDPRUploadDataLevel.
					if (dataLevel == 2) {
						ATSDK.showGdprAuth(_main_activity, new ATGDPRAuthCallback() {
							@Override
							public void onAuthResult(int level) {
								ATSDK.setGDPRUploadDataLevel(_main_activity.getApplicationContext(), level);
							}
							@Override
							public void onPageLoadFail() {
								
							}
								});
					}
				}
				Log.i("Demoapplication", "onResultCallback:" + b);
			}

			@Override
			public void onErrorCallback(String s) {
				Log.i("Demoapplication", "onErrorCallback:" + s);
			}
		});
		//初始化AD
		ATSDK.init(_main_activity,ATSDK_APP_ID, ATSDK_APP_KEY);
		//初始化激励视频
		mRewardVideoAd = new ATRewardVideoAd(_main_activity, ATSDK_VIDEO_KEY);
		// The listener routes ad outcomes to native code: a reward triggers nativeAdReward, a
		// close triggers nativeAdClose, and a play failure reaches messageBoxError through
		// onVideoError.
		mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
			@Override
			public void onRewardedVideoAdLoaded() {
			}
			@Override
			public void onRewardedVideoAdFailed(AdError adError) {
				Log.i(TAG,  " gp onRewardedVideoAdFailed >>>>>>>>>>>>>>>>>>>>>>>>>>>>"+adError.getCode()+" msg: "+adError.getDesc());
			}

			@Override
			public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
				Log.i(TAG,  " gp onRewardedVideoAdPlayStart >>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			}

			@Override
			public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
				Log.i(TAG,  " gp onRewardedVideoAdPlayEnd >>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			}
			@Override
			public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
				Log.i(TAG,  " gp onRewardedVideoAdPlayFailed >>>>>>>>>>>>>>>>>>>>>>>>>>>>");
				// Tracks the failure before the error box, so the attribution event is sent even
				// if native code reacts to the message.
				sendAFSDKEvent("iaa_rwdall_adfail","");
				onVideoError("Failed");
			}
			@Override
			public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
				// Starts loading the next ad before telling native code that this one closed, so a
				// new ad can be ready for the next request.
				mRewardVideoAd.load();
				nativeAdClose();
			}

			@Override
			public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
			}
				@Override
			public void onReward(ATAdInfo entity) {
				// Tracks the reward, then grants it through native code.
				sendAFSDKEvent("iaa_rwdall_reward","");
				nativeAdReward();
			}
		});
		// Starts the first load right after init, unless an ad is already cached.
		if(!mRewardVideoAd.isAdReady()){
			mRewardVideoAd.load();
		}
	}
	
	/**
	 * Reports each ad failure to native code with the fixed key "video", not the error text.
	 */
	public void onVideoError( String err ) {
		Log.i(TAG,  "gp 广告 >>>>>>>>>>>> "+err );
		messageBoxError("video");
	}
	
	//AF初始化
	public void initAFSDK(){
	// These conversion and attribution callbacks only log what they receive.
	AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
		@Override
		public void onConversionDataSuccess(Map<String, Object> conversionData) {
			for (String attrName : conversionData.keySet()) {
				Log.d("LOG_TAG", " AF onConversionDataSuccess attribute: " + attrName + " = " + conversionData.get(attrName));
			}
		}

		@Override
		public void onConversionDataFail(String errorMessage) {
			Log.d("LOG_TAG", " AF error getting conversion data: " + errorMessage);
		}

		@Override
		public void onAppOpenAttribution(Map<String, String> attributionData) {
			for (String attrName : attributionData.keySet()) {
				Log.d("LOG_TAG", " AF onAppOpenAttribution  attrName: " + attrName + " = " + attributionData.get(attrName));
			}
		}

		@Override
		public void onAttributionFailure(String errorMessage) {
			Log.d("LOG_TAG", " AF error onAttributionFailure : " + errorMessage);
		}
	};
	// Init must come before startTracking, and both before the af_activate event below.
	AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionDataListener,  _main_activity.getApplicationContext());
	AppsFlyerLib.getInstance().startTracking(_main_activity.getApplication());
	sendAFSDKEvent("af_activate","");
	// Receives the outcome of validateAndTrackInAppPurchase calls made in handlePurchase; results
	// are only logged.
	AppsFlyerLib.getInstance().registerValidatorListener(_main_activity.getApplicationContext(), new AppsFlyerInAppPurchaseValidatorListener() {
		@Override
		public void onValidateInApp() {
			Log.d(TAG, "AF  >>>>>>>>>>>>>>>>>>Purchase validated successfully");
		}
		@Override
		public void onValidateInAppFailure(String error) {
			Log.d(TAG, "AF  >>>>>>>>>>>>>>>>>>onValidateInAppFailure called: " + error);
		}
	});
}
/**
 * Does nothing before onCreate stores the activity. Each event is sent by name with an empty value
 * map.
 */
public void sendAFSDKEvent(String eventName,String EventParams){
	if(null != _main_activity) {
		Map<String, Object> eventValue = new HashMap<>();
		Log.d("LOG_TAG", "AF  eventName>>>>>>>>>>>>" + eventName);
		AppsFlyerLib.getInstance().trackEvent(_main_activity.getApplicationContext(), eventName, eventValue);
	}
}
/**
 * Static wrapper so native code can send attribution events through the singleton.
 */
public static void sendAFEvent(String name,String value){
	Log.d("LOG_TAG", "AF  sendAFSDKEvent  eventName>>>>>>>>>>>>" + name);
	singleton().sendAFSDKEvent(name, value);
}

/**
 * Opens the URL with an ACTION_VIEW intent, so the system picks the handling app; needs the
 * activity stored by onCreate.
 */
public static void openWebUrl(String url){
	Intent intent = new Intent();
	intent.setData(Uri.parse(url));
	intent.setAction(Intent.ACTION_VIEW);
	singleton().getMainActivity().startActivity(intent); //启动浏览器
}


//连接服务
public static void connectionService(){
	// Throws IllegalArgumentException if called before onCreate builds the billing client.
	// Otherwise it starts a new connection whose callbacks update isGoogleLink the same way as in
	// onCreate.
	final LWGame plugin = LWGame.singleton();
	if (plugin.billingClient==null)
	{
		Log.i(TAG,"gp Please call init() >>>>>>>>>>>> ");
		throw new IllegalArgumentException("Please call init(); first!");
	}
	plugin.billingClient.startConnection(
	new BillingClientStateListener() {
		@Override
		public void onBillingSetupFinished(
		BillingResult
		billingResult) {
			if (
				billingResult.getResponseCode()
				== BillingClient.BillingResponseCode.OK
			) {
				Log.i(TAG,"gp BillingResponseCode.OK >>>>>>>>>>>> ");
				singleton().isGoogleLink = true;
			}
		}

		@Override
		public void onBillingServiceDisconnected() {
			Log.i(TAG,"gp BillingResponseCode.ERROR >>>>>>>>>>>> ");
			singleton().isGoogleLink = false;

			// Try to restart the connection on the next request to

			// Google Play by calling the startConnection() method.
		}
	});
}
//显示UI
public static void showBoard() {
// Adds image bars that fill the screen area outside the game's aspect ratio, on the top and bottom
// or on the left and right.
final Activity act = singleton().getMainActivity();
// Posted to the main looper because it adds views, while callers such as onLogoFinished may run on
// another thread.
new Handler(Looper.getMainLooper()).post(
new Runnable() {
	public void run() {
		float w = s_screen_width, h = s_screen_height;
		int cur_screen_width = (int) s_screen_width;
		int cur_screen_height = (int) s_screen_height;
		Log.i(TAG, "screen size: " + w + " x " + h);
		// Screen size not yet reported by setScreenSize.
		if(w == 0 || h == 0)
			return;
		
		float ratio = h / w;
		// Ratios from 1.76 to 1.8 are close enough to the target ratio that no bars are added.
		if(ratio >= 1.76 && ratio <= 1.8)
		return;

		// Consumes every touch on the bars so they never reach the game view underneath.
		View.OnTouchListener listen =
		new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		};
		FrameLayout.LayoutParams imgLayoutParams;
		ImageView imageView;
		// Bars are added to the first child of the content view, on top of the game view.
		ViewGroup _contentView =
		(ViewGroup)
		((ViewGroup) act.findViewById(android.R.id.content))
		.getChildAt(0);
		// Taller screens get top and bottom bars. For example, w=1080 and h=2340 gives ratio
		// 2.167, hh=(2340-1.7786666*1080)/2=209, and bars at y=0 and y=2131, each 1080 wide by 209
		// high.
		if (ratio > 1.7786666f) {
			int hh =
			(int)
			((h - 1.7786666f * w)
			/ 2);
			int[] boardTops = { 0, (int)(h - hh) };
			int[] boardImages = {
			R.drawable.board_u, R.drawable.board_d
			};
			Log.i(TAG, "hh: " + hh + ", y: " + boardTops[1]);
			for (int i = 0; i < 2; ++i) {
				imageView = new ImageView(act);
				imgLayoutParams =
				new FrameLayout.LayoutParams(
				cur_screen_width,
				hh);
				imgLayoutParams.setMargins(
				0,
				boardTops[i],
				0,
				0);
				imageView.setImageResource(boardImages[i]);
				imageView.setLayoutParams(
				imgLayoutParams);
				imageView.setScaleType(
				ImageView.ScaleType
				.FIT_XY);
				imageView.setOnTouchListener(
				listen);
				_contentView.addView(
				imageView);

			}

		} else {
			// Wider screens get side bars. For example, w=1536 and h=2048 gives ratio 1.333,
			// hh=(1536-2048/1.7786666)/2=192, and bars at x=0 and x=1344, each 192 wide and full
			// height.
			int hh =
			(int)
			((w
			- h / 1.7786666f)
			/ 2
			);
			int[] boardLefts = { 0, (int)(w - hh) };
			int[] boardImages = {
			R.drawable.board_l, R.drawable.board_r
			};
			Log.i(TAG, "hh: " + hh + ", x: " + boardLefts[1]);
			for (int i = 0; i < 2; ++i) {
				imageView = new ImageView(act);
				imgLayoutParams =
				new FrameLayout.LayoutParams(
				hh,
				cur_screen_height);
				imgLayoutParams.setMargins(
				boardLefts[i],
				0,
				0,
				0);
				imageView.setImageResource(boardImages[i]);
				imageView.setLayoutParams(
				imgLayoutParams);
				imageView.setScaleType(
				ImageView.ScaleType
				.FIT_XY);
				imageView.setOnTouchListener(
				listen);
				_contentView.addView(
				imageView);
			}
		}}});}
	//游戏API
	public void loadAd(){
		// Ignored before initATSDK creates the ad object.
		if(mRewardVideoAd!=null){
			mRewardVideoAd.load();
		}
	}
	/**
	 * Returns false only when the ad object does not exist yet; readiness is not checked here, and
	 * isInterstitialReady reports it separately. The click event is tracked before that check.
	 */
	public boolean showAd(){
		sendAFSDKEvent("iaa_rwdall_click","");
		if(mRewardVideoAd == null){
			sendAFSDKEvent("iaa_rwdall_adfail_ad_not_ready","");
			return false;
		}
		mRewardVideoAd.show(_main_activity);
		sendAFSDKEvent("iaa_rwdall_show","");
		return true;
		
	}
	/**
	 * Queries the comma-separated SKUs and reports each result to native code under the caller's
	 * key. When billing is not connected, it only reconnects and returns, and no callback reaches
	 * native code.
	 */
	public void getGoods(  String shopListString ,final String key) {
		if (isGoogleLink == false)
		{
			connectionService();
			return;
		}
		Log.i(TAG,"gp isGoogleLink >>>>>>>>>>>> "+isGoogleLink);
		// Split only on commas with no trimming: "gem_1,gem_2" gives two IDs, while "gem_1, gem_2"
		// keeps the leading space in the second ID.
		String[] shopList = shopListString.split(",");
		Log.i(TAG,"gp shopListlen >>>>>>>>>>>> "+shopList.length);
		List<String> skuList = new ArrayList<>();
		for (int i=0;i<shopList.length;i++)
			skuList.add(shopList[i]);

		SkuDetailsParams.Builder params =
		SkuDetailsParams.newBuilder();
		params.setSkusList(skuList)
		.setType(BillingClient.SkuType.INAPP);
		billingClient.querySkuDetailsAsync(
		params.build(),
		new SkuDetailsResponseListener() {


			@Override
			public void onSkuDetailsResponse(BillingResult billingResult,final List<SkuDetails> skuDetailsList) {
				if (
					billingResult.getResponseCode()
					== BillingClient.BillingResponseCode.OK
				) {
					Log.i(TAG,"gp ok skuDetailsList.size >>>>>>>>>>>>"+skuDetailsList.size());
					// An OK response with no matching products is reported as an error under the
					// same key.
					if (skuDetailsList.size() == 0)
					{
						messageBoxError(key);
						return;
					}
					// Cached so payGoods can look up the SKU object a purchase needs.
					m_skuDetailsList = skuDetailsList;
					for (int i = 0; i < skuDetailsList.size(); i++) {
						SkuDetails skuDetails = skuDetailsList.get(i);
						// complete is true only for the last item, so native code knows when the
						// list is finished; a list of 3 calls nativeShopGoods with false, false,
						// true.
						boolean complete = i == skuDetailsList.size() - 1;
						LWGame.nativeShopGoods( true,skuDetails.getSku(), skuDetails.getPrice(),complete,key );


					}
				}
				else {
					Log.i(TAG,"gp 拉取商店数据失敗");
					messageBoxError(key);
				}
			}
		});
	}
	public void payGoods(  String skuDetailsString,String afEventName ) {
		// Stored before the connection check, so a failed attempt still replaces the previous
		// pending event name.
		m_sAFEvntName = afEventName;
		if (isGoogleLink == false)
		{
			connectionService();
			Log.i(TAG,"gp isGoogleLink >>>>>>>>>>>> "+isGoogleLink);
			return;
		}
		SkuDetails targetSku = null;
		// The SKU is only found if getGoods has already loaded it; otherwise the purchase fails
		// through onPayError.
		if ( m_skuDetailsList != null ) {
			for (SkuDetails skuDetails : singleton().m_skuDetailsList) {
				if (skuDetails.getSku().equals(skuDetailsString) ) {
					targetSku = skuDetails;
					Log.i(TAG,"AF gp pay skuDetails>>>>>>>>>>>> "+skuDetails.getOriginalJson());
					break;
				}
			}
		}


		if( targetSku != null ) {
			// Remembered so handlePurchase knows a flow was started from here and runs purchase
			// validation.
			m_skuData = targetSku;
			BillingFlowParams  flowParams = BillingFlowParams.newBuilder()
			.setSkuDetails(targetSku)
			.build();
			int responseCode = singleton().billingClient.launchBillingFlow(
			_main_activity,
			flowParams
			).getResponseCode();
			Log.i(TAG,"gp pay skuDetails responseCode "+responseCode);
		}
		else {
			// Native code receives only the fixed "pay" key; this message is just logged.
			onPayError( "没有找到商品" );
			Log.i(TAG,"gp pay skuDetails  error ");
		}
	}
	public static void loadShopGoods( String shopListString,String key ) {
		Log.i(TAG,"gp shopListString>>>>>>>>>>>>>"+shopListString);
		singleton().getGoods( shopListString,key );
	}
	
	/**
	 * Called from native code; the values are used later by showBoard.
	 */
	public static void setScreenSize(float w, float h){
		s_screen_width = w;
		s_screen_height = h;
	}

	/**
	 * Starts the native game first, then posts the bar overlay to the main thread.
	 */
	public static void onLogoFinished() {
		nativeLaunchGame();
		showBoard();
	}
	/**
	 * Always reports success, with the device ID from AppActivity as the token.
	 */
	public static void login() {
		nativeLoginFinish( true, AppActivity.getUniqueID() );
	}
	/**
	 * Stores price for handlePurchase before starting payment; only pid, afEventName and price are
	 * used here.
	 */
	public static void startOrder( String pid, String afEventName, String roleId, int level, String serverId, String price, String pidSign, String pdata ) {
		Log.i(TAG,"gp pay startOrder>>>>>>>>>>>> "+afEventName);
		singleton().m_sPrice = price;
		singleton().payGoods( pid,afEventName );
	}
	public static void uploadSave( String a, String b ) {
	}

	public static void downloadSave() {
	}

	public static void restoreSave(String a) {

	}

	/**
	 * Native methods below and at the end of the class are implemented in the native library
	 * loaded by the app.
	 */
	public static native void messageBoxError(String msg);
	public static native void nativeAdClose();
	public static native void nativeAdReward();
	/**
	 * Reports the rewarded video's readiness under the interstitial name that native code calls;
	 * false before the ad object exists.
	 */
	public static boolean isInterstitialReady(){
		if (singleton().mRewardVideoAd != null)
		{
			Log.i(TAG,"AF pay >>>>>>>>>>>> "+singleton().mRewardVideoAd.isAdReady());
			return singleton().mRewardVideoAd.isAdReady();
		}
		return false;
	}
	public static void loadInterstitial(){
		singleton().loadAd();
	}
	public static boolean showInterstitial(){
		return singleton().showAd();
	}
	public static void openMiniGames() {
	}

	public void onPayResult(  ) {
		
	}
	/**
	 * Every payment failure reaches native code as the same "pay" key; msg is only logged.
	 */
	public void onPayError( String msg ) {
		Log.i(TAG,  "gp pay >>>>>>>>>>>> "+msg );
		messageBoxError("pay");
	}
// 支付结果的回调监听的实现
	@Override
	public void onPurchasesUpdated(
	BillingResult billingResult,
	List<Purchase> purchases)
	{
		// A non-OK result, or an OK result with a null purchase list, falls through to the error
		// branches below. A cancel is reported the same way as other errors, with only the logged
		// text differing.
		if (
			billingResult.getResponseCode()
			== BillingClient.BillingResponseCode.OK
				&& purchases != null
		) {
			for (Purchase purchase : purchases) {
				handlePurchase(purchase);

			}
		} else if (
			billingResult.getResponseCode()
				== BillingClient
				.BillingResponseCode
				.USER_CANCELED
		) {
			// Handle an error caused by a user
			// canceling the purchase flow.

			onPayError(
			"USER_CANCELED");
		}
		else {
			// Handle any other error codes.

			onPayError("error");
		}
	}

	/**
	 * Only purchases in the PURCHASED state and not yet acknowledged are processed; pending
	 * purchases are left alone.
	 */
	public void handlePurchase(Purchase purchase) {
		if (
			purchase.getPurchaseState()
				== Purchase
				.PurchaseState
				.PURCHASED
		) {
			// Order matters here: tracking events go out first, then native code is told about the
			// purchase, and only then is the purchase consumed, so native code sees it before it
			// is used up.
			if (
			!purchase.isAcknowledged()
			) {
				//确认

				AcknowledgePurchaseParams ackParams =
				AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken())
				.build();
				//消耗的参数
				ConsumeParams consumeParams =
				ConsumeParams
				.newBuilder()
				.setPurchaseToken(
				purchase
				.getPurchaseToken())
				.setDeveloperPayload(
				purchase
				.getDeveloperPayload())
				.build();

				logFb_mobile_purchaseEvent("fb_mobile_purchase");

				// Validation uses the Play license key, the purchase signature and JSON, and the
				// price stored by startOrder, in USD.
				if (m_skuData!=null)
				{
					// Build or retrieve your map of event data
					Map<String, Object> eventValue = new HashMap<>();
					eventValue.put("some_parameter", "some_value");

					Log.i(TAG,"afk   >>>>>>>>>>>>>>>>>>>>>>"+m_sPrice);
					AppsFlyerLib.getInstance().validateAndTrackInAppPurchase(_main_activity.getApplicationContext(),goole_key,
					purchase.getSignature(), purchase.getOriginalJson(), m_sPrice, "USD", null);
				}
				// Sends the event name stored by payGoods and clears it so a later purchase does
				// not reuse it.
				sendAFSDKEvent(m_sAFEvntName,"");
				m_sAFEvntName = "";

				// Passes the raw purchase JSON and signature so native code can verify the
				// purchase and credit the order ID.
				userPayComplete( true, purchase.getOriginalJson(), purchase.getSignature(), purchase.getSku(), purchase.getOrderId() );

				ConsumeResponseListener listener = new ConsumeResponseListener() {
					@Override
					public void onConsumeResponse(BillingResult billingResult, String s) {
						if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
							Log.i(TAG,"gp pay 消耗成功>>>>>>>>>>>>222222222222222 ");
						}
						else {
							Log.i(TAG,"gp pay 消耗失败>>>>>>>>>>>>222222222222222 ");
						}
						
					}
				};
				// Consuming lets the same product be bought again; the outcome is only logged and
				// not reported to native code.
				billingClient.consumeAsync(consumeParams,listener);
				Log.i(TAG,"gp pay isAcknowledged>>>>>>>>>>>>1111111111111111 ");
			}
			else {
				Log.i(TAG,"gp pay isAcknowledged>>>>>>>>>>>>222222222222222 ");

			}
		}
	}
	
	public static native void nativeSystemBack();
	
	public static native void nativeRegisterPlugin();
	public static native void nativeLoginFinish( boolean suc, String tokenOrServerID );
	public static native void nativeLaunchGame();
	public static native void nativePayFinish( boolean suc, String orderInfo, String sign, String productId );
    public static native void nativeUpSaveSucceed();
    public static native void nativeDownSaveSucceed();
    public static native void nativeDownSaveFailed(String msg);
    /**
     * Called from handlePurchase with the purchase JSON, signature, SKU and order ID.
     */
    public static native void userPayComplete( boolean suc, String originalJson, String signature, String sku, String orderId );
    public static native void nativeShopGoods( boolean suc, String productIDs, String formattedPrices, boolean complete,String key );
    public static native void setLanguage( String languageStr );
    public static native void nativeUploadLog( String msg);
}
