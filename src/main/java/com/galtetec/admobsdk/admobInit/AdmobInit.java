/*
 * Configures ad loading through one shared instance and starts it. Callers chain setters for the
 * rewarded and interstitial ad unit ids and the parallel count, then call admobInit to start the
 * Google Mobile Ads SDK. When that SDK finishes, the listener logs each adapter's status and sets
 * isCash. It then queues caching for up to MAXAD ids of each kind through AdmobUtils and starts a
 * one-minute handler timer that repeats the caching. onResume restarts that timer only after
 * initialisation has completed, and AdCashUtils reads isCash before showing banners.
 */
package com.galtetec.admobsdk.admobInit;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.galtetec.admobsdk.admobUtils.AdmobUtils;
import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AdmobInit {

    private static AdmobInit admobInit;
    /**
     * Limit on how many ids from each list cashAd loads. Ids at index MAXAD or beyond are skipped,
     * so with five rewarded ids only the first three are cached.
     */
    private int MAXAD = 3;
    private int MAXPARALLEL = 5;
    private int MINPARALLEL = 2;
    /**
     * Number of ads AdCashUtils tries to keep loaded for each ad unit id. It starts at
     * MINPARALLEL, which is 2.
     */
    private int parallel = MINPARALLEL;//并行加载数（最大5） 不建议太高，，
    private List<String> rewardVideoList;//激励广告列表
    private List<String> interstitialAdList;//插页广告列表
    /**
     * Becomes true only in the initialisation listener. Until then onResume schedules nothing and
     * AdCashUtils answers banner requests with an error.
     */
    private boolean isCash = false;//激励广告是否缓存
    private Activity activity;

    /**
     * Lazily creates the shared instance on the first call. The constructor builds the handler, so
     * the thread of that first call decides which looper runs the recache timer.
     */
    public static AdmobInit getInstance() {
        if (admobInit == null) {
            admobInit = new AdmobInit();
        }
        return admobInit;
    }

    public AdmobInit admobInit() {

        // The listener runs after the SDK finishes and reads the id lists only at that point, so
        // ids set before then are still cached.
        MobileAds.initialize(GameConfig.getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Utils.log(String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
                // The flag is set before onResume is called, because onResume skips scheduling
                // while it is false.
                isCash = true;
                cashAd(GameConfig.getActivity());//缓存广告 默认缓存   其他设置都分为缓存开关
                onResume(GameConfig.getActivity());
            }
        });
        return this;
    }

    /**
     * 穿山甲初始化
     *
     * @param id
     * @param name
     * @param application
     * @return
     */
    public AdmobInit TTadInit(String id, String name, Application application) {

        // Passes a config with multi-process support off and coppa and GDPR set to 0 straight to
        // TTAdSdk.init. Nothing in this class waits on or checks that SDK.
        TTAdSdk.init(application,
                new TTAdConfig.Builder()
                        .appId(id)
                        .appName(name)
                        .supportMultiProcess(false)
                        .coppa(0)
                        .setGDPR(0)
                        .build());
        return this;
    }


    /**
     * 初始化激励广告列表
     */
    public AdmobInit rewardVideoAdId(String... ids) {
        // Replaces any earlier list instead of appending to it. Passing no ids leaves an empty
        // list, so no rewarded ads get cached.
        rewardVideoList = new ArrayList<>(ids.length);
        Collections.addAll(rewardVideoList, ids);
        return this;
    }

    /**
     * 初始化插页广告列表
     */
    public AdmobInit interstitialAdId(String... ids) {
        interstitialAdList = new ArrayList<>(ids.length);
        Collections.addAll(interstitialAdList, ids);
        return this;
    }


    public int getParallel() {
        return parallel;
    }

    public AdmobInit setParallel(int p) {
        // Only the upper bound is applied here: 8 becomes 5, while 1 stays 1.
        p = p > MAXPARALLEL ? MAXPARALLEL : p;
        parallel = p;
        return this;
    }

    /**
     * 缓存广告，每类最多缓存MAXAD个广告位
     */
    private void cashAd(Activity activity) {
        // Lists that were never set become empty, so the loops below run zero times.
        if (interstitialAdList == null) {
            interstitialAdList = new ArrayList<>();
        }
        if (rewardVideoList == null) {
            rewardVideoList = new ArrayList<>();
        }
        // Both branches request the same ads, the first MAXAD ids of each list. With equal sizes,
        // the rewarded and interstitial requests for each index are queued one after the other.
        if (interstitialAdList.size() == rewardVideoList.size()) {
            for (int i = 0; i < rewardVideoList.size(); i++) {//循环插页激励id
                if (i < MAXAD) {
                    AdmobUtils.loadRewardedVideoAd(rewardVideoList.get(i));
                    AdmobUtils.loadInterstitialAd(interstitialAdList.get(i));
                }
            }
        } else {
            for (int i = 0; i < rewardVideoList.size(); i++) {
                if (i < MAXAD) {
                    AdmobUtils.loadRewardedVideoAd(rewardVideoList.get(i));
                }
            }

            for (int i = 0; i < interstitialAdList.size(); i++) {
                if (i < MAXAD) {
                    AdmobUtils.loadInterstitialAd(interstitialAdList.get(i));
                }
            }
        }

    }


    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private Handler handler;
    private final int CASHHANDLE = 0x112;
    /**
     * Delay between recache rounds in milliseconds: 60 * 1000 = 60000, one minute.
     */
    private final int MAXTIME = 60 * 1000;

    public AdmobInit() {
        // 定时重新缓存广告
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Each handled message posts the next one, so once started the recache repeats
                // every MAXTIME until the pending message is removed.
                if (msg.what == CASHHANDLE) {
                    cashAd(GameConfig.getActivity());
                    Utils.log("TopOnInit.handleMessage");
                    handler.sendEmptyMessageDelayed(CASHHANDLE, MAXTIME);
                }
            }
        };
    }

    /**
     * 在OnResume 得时候重新开始缓存广告
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        if (isCash) {
            setActivity(activity);
            // Removing any pending message first keeps a single timer running. Otherwise each
            // resume would start another repeating chain.
            handler.removeMessages(CASHHANDLE);
            handler.sendEmptyMessageDelayed(CASHHANDLE, MAXTIME);
        } else {
            Utils.log("跳过加载");
        }

    }

    /**
     * 当onPause 得时候记录当前Activity
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        setActivity(activity);
    }

    public boolean isCash() {
        return isCash;
    }

}
