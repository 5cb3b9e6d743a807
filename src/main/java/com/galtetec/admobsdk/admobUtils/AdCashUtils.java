/*
 * Keeps per-id caches of loaded Google Mobile Ads rewarded and interstitial ads, and shows those
 * ads and a single banner. Each public load, show and shutdown method only posts a Message. The
 * handler dispatches it by its what code to the matching private method, so the cache maps and
 * views change in queue order. Loading tops up an id's list to the parallel count from AdmobInit,
 * and showing takes the first cached ad and removes it. Closing a shown ad queues another load.
 * The two query methods report whether an id has a loaded ad waiting.
 */
package com.galtetec.admobsdk.admobUtils;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.galtetec.admobsdk.admobInit.AdmobInit;
import com.galtetec.admobsdk.callBack.AdBannerCallBack;
import com.galtetec.admobsdk.callBack.AdInterstitialCallBack;
import com.galtetec.admobsdk.callBack.AdRewardedCallBack;
import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCashUtils {

    private static final int LOADREWD = 0x12;
    private static final int SHOWREWD = 0x11;
    private static final int LOADINTERSTITIAL = 0x14;
    private static final int SHOWINTERSTITIAL = 0x13;
    private static final int SHOWBANNER = 0x15;
    private static final int SHUTDOWNBANNER = 0x16;
    /**
     * Maps an ad unit id to interstitials that have finished loading. The map is created on the
     * first load and is null before that, which the show and query methods test for.
     */
    private static Map<String, List<InterstitialAd>> interstitialAdMap;
    /**
     * Banner container. It is created and added to the activity on the first banner show; after
     * that it is only cleared, refilled or hidden.
     */
    public static RelativeLayout relativeLayout;
    private static Map<String, List<RewardedAd>> rewardedAdMap;
    /**
     * Callback and id of the most recent interstitial show request. The listeners attached at load
     * time read these fields, so an opened or closed interstitial reports to whichever caller
     * showed last.
     */
    private static AdInterstitialCallBack interstitialAdCallBack;
    private static String interstitialAdid;

    /**
     * Built with the no-argument Handler constructor when the class loads, so messages run on the
     * looper of the thread that first touches AdCashUtils.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SHOWREWD:
                    ShowAdBean msgObjRewarded = (ShowAdBean) msg.obj;
                    showRewardedVideo(msgObjRewarded.getAd_id(), msgObjRewarded.getAdRewardedCallBack());
                    break;
                case SHOWINTERSTITIAL:
                    ShowAdBean msgObjInterstitial = (ShowAdBean) msg.obj;
                    showAdmobInterstitial(msgObjInterstitial.getAd_id(), msgObjInterstitial.getAdInterstitialCallBack());
                    break;
                case SHOWBANNER:
                    ShowAdBean msgObjBanner = (ShowAdBean) msg.obj;
                    showAdmobBanner(msgObjBanner.getAd_id(), msgObjBanner.getY(), msgObjBanner.getAdBannerCallBack());
                    break;
                case SHUTDOWNBANNER:
                    shutDownBannerAD();
                    break;
                case LOADREWD:
                    // Appending "" turns the posted object into a String; a null id becomes the
                    // text "null".
                    loadRewardedVideo(msg.obj + "");
                    break;
                case LOADINTERSTITIAL:
                    loadAdmobInterstitial(msg.obj + "");
                    break;
            }
        }
    };

    /**
     * 开始缓存激励广告
     * @param id
     */
    public static void loadRewardedVideoAd(String id) {
        Message message = new Message();
        message.what = LOADREWD;
        message.obj = id;
        handler.sendMessage(message);
    }

    /**
     * 缓存激励
     * @param id
     */
    private static void loadRewardedVideo(String id) {

        Utils.log("进入缓存方法");
        if (rewardedAdMap == null) rewardedAdMap = new HashMap<>();
        // A new id gets an empty list here, so the load callbacks below have a list to add to.
        if (rewardedAdMap.get(id) == null) rewardedAdMap.put(id, new ArrayList<>());
        List<RewardedAd> rewardedAdList = rewardedAdMap.get(id);
        // Requests only enough to bring this id's cache up to the parallel count. For example,
        // parallel 2 with 1 cached ad gives 1 request, and 2 or more cached gives none. Only ads
        // that have finished loading are counted.
        int length = rewardedAdList.size();
        int total = AdmobInit.getInstance().getParallel();
        total -= length;
        Utils.log("缓存开始");
        for (int i = 0; i < total; i++) {
            RewardedAd rewardedAd = new RewardedAd(GameConfig.getActivity(), id);

            // Each request gets its own callback that captures this ad and the id's list. A
            // successful load appends exactly that ad to the cache, and a failure only logs,
            // leaving the cache unchanged.
            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                    // Ad successfully loaded.
                    rewardedAdList.add(rewardedAd);
                    Utils.log("激励成功" + rewardedAdMap.get(id).size());
                }
                @Override
                public void onRewardedAdFailedToLoad(LoadAdError adError) {
                    // Ad failed to load.
                    Utils.log("激励失败" + adError.getMessage() + "::::::" + adError.getCode());
                }
            };
            rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        }

    }

    /**
     * 展示激励广告
     *
     * @param adId
     */
    public static void showRewardedVideoAd(String adId, AdRewardedCallBack adRewardedCallBack) {
        Message message = new Message();
        ShowAdBean showAdBean = new ShowAdBean();
        showAdBean.setAd_id(adId);
        showAdBean.setAdRewardedCallBack(adRewardedCallBack);
        message.obj = showAdBean;
        message.what = SHOWREWD;
        handler.sendMessage(message);
    }
    /**
     * 展示插页广告
     * @param adId
     */
    public static void showInterstitialAd(String adId, AdInterstitialCallBack adInterstitialCallBack) {
        Message message = new Message();
        ShowAdBean showAdBean = new ShowAdBean();
        showAdBean.setAd_id(adId);
        showAdBean.setAdInterstitialCallBack(adInterstitialCallBack);
        message.obj = showAdBean;
        message.what = SHOWINTERSTITIAL;
        handler.sendMessage(message);
    }
    /**
     * 展示横幅广告
     * @param adId
     */
    public static void showBannerAd(String adId, float y, AdBannerCallBack adBannerCallBack) {
        Message message = new Message();
        ShowAdBean showAdBean = new ShowAdBean();
        showAdBean.setAd_id(adId);
        showAdBean.setAdBannerCallBack(adBannerCallBack);
        showAdBean.setY(y);
        message.obj = showAdBean;
        message.what = SHOWBANNER;
        handler.sendMessage(message);
    }

    /**
     * 展示激励广告
     * @param id
     */
    private static void showRewardedVideo(String id, AdRewardedCallBack adRewardedCallBack) {
        Utils.log("触发激励");
        // A missing map, a missing list or an empty list all lead to the error callback instead of
        // a show.
        if (rewardedAdMap == null || rewardedAdMap.get(id) == null || rewardedAdMap.get(id).size() == 0) {
            //未找到激励 或者激励失败
            Utils.log("未找到激励 或者激励失败");
            // The callback is called without a null check, so callers must pass one.
            adRewardedCallBack.onAdError("未找到缓存广告");
        } else {
            // Takes the oldest loaded ad, which is first in load order. It is removed from the
            // list right after show is called, so it is not handed out twice.
            RewardedAd rewardedAd = rewardedAdMap.get(id).get(0);
            rewardedAd.show(GameConfig.getActivity(), new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    adRewardedCallBack.onShow();
                }
                // On close, a load for this id is queued through the handler before the caller is
                // told. This refills the slot the shown ad left.
                @Override
                public void onRewardedAdClosed() {
                    // Ad closed.

                    loadRewardedVideoAd(id);//缓存下一个激励广告
                    adRewardedCallBack.onClose();
                }
                @Override
                public void onUserEarnedReward(@NonNull RewardItem reward) {
                    // User earned reward.
                    adRewardedCallBack.onReward();
                }
            });
            Utils.log(rewardedAd.getMediationAdapterClassName().toString());
            rewardedAdMap.get(id).remove(0);
            Utils.log(rewardedAdMap.get(id).size() + "缓存长度");
        }
    }

    /**
     * 查询是否缓存激励
     *
     * @param adid
     * @return
     */

    public static boolean queryCashRewardVideoA(String adid) {
        // True only when the id has at least one loaded rewarded ad waiting; requests still in
        // flight do not count.
        return !(rewardedAdMap == null || rewardedAdMap.get(adid) == null || rewardedAdMap.get(adid).size() == 0);
    }

    /**
     * 开始缓存插页广告
     * @param id
     */
    public static void loadInterstitialAd(String id) {
        Message message = new Message();
        message.what = LOADINTERSTITIAL;
        message.obj = id;
        handler.sendMessage(message);
    }

    /**
     * 缓存插页广告
     * @param id
     */
    private static void loadAdmobInterstitial(String id) {
        if (interstitialAdMap == null) interstitialAdMap = new HashMap<>();
        if (interstitialAdMap.get(id) == null) interstitialAdMap.put(id, new ArrayList<>());
        List<InterstitialAd> interstitialAdsCash = interstitialAdMap.get(id);
        int length = interstitialAdsCash.size();
        // Same top-up rule as rewarded loading: parallel minus the number of interstitials already
        // cached for this id.
        int total = AdmobInit.getInstance().getParallel();
        total -= length;

        for (int i = 0; i < total; i++) {
            // Each missing slot gets a new InterstitialAd, which joins the id's list only in
            // onAdLoaded.
            InterstitialAd mInterstitialAd = new InterstitialAd(GameConfig.getActivity());
            mInterstitialAd.setAdUnitId(id);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            // This listener is set after loadAd is called. It stays attached for the later show,
            // so its onAdOpened and onAdClosed report to the shared interstitialAdCallBack.
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    interstitialAdsCash.add(mInterstitialAd);
                    Utils.log("插页缓存成功" + interstitialAdMap.get(id).size());
                }

                @Override
                public void onAdFailedToLoad(int loadAdError) {
                    // Code to be executed when an ad request fails.
                    Utils.log("插页错误" + loadAdError);
                }

                @Override
                public void onAdOpened() {
                    interstitialAdCallBack.onShow();
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                // The reload on close uses interstitialAdid, the id of the most recent show
                // request, not necessarily the id this ad was loaded under.
                @Override
                public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    loadInterstitialAd(interstitialAdid);
                    interstitialAdCallBack.onClose();
                }
            });
        }


    }

    /**
     * 展示插页广告
     * @param adId
     */
    private static void showAdmobInterstitial(String adId, AdInterstitialCallBack adInterstitialCallBack) {
        // The id and callback are stored before the empty check, so the load-time listeners of the
        // ad about to be shown report to this caller.
        interstitialAdid = adId;
        interstitialAdCallBack = adInterstitialCallBack;
        if (interstitialAdMap == null || interstitialAdMap.get(adId) == null || interstitialAdMap.get(adId).size() == 0) {
            //未找到插页广告
            Utils.log("未找到广告");
            interstitialAdCallBack.onAdError("未找广告");
        } else {
            Utils.log("触发插页广告");
            InterstitialAd interstitialAd = interstitialAdMap.get(adId).get(0);
            interstitialAd.show();
            Utils.log(interstitialAd.getMediationAdapterClassName().toString());
            // The ad leaves the cache as soon as show is called. Its replacement is requested
            // later, from onAdClosed.
            interstitialAdMap.get(adId).remove(0);
            Utils.log("触发插页广告完成");
        }
    }

    /**
     * 展示横幅广告
     */
    private static void showAdmobBanner(String id, float y, AdBannerCallBack adBannerCallBack) {
        // The container is created only once. Its top margin comes from the first call's y, and
        // later calls with a different y keep that first position.
        if (relativeLayout == null) {
            relativeLayout = new RelativeLayout(GameConfig.getActivity());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = (int) y;
            GameConfig.getActivity().addContentView(relativeLayout, layoutParams);
        }

        // Banners are refused until AdmobInit has finished initialising; before that the caller
        // only gets an error.
        if (AdmobInit.getInstance().isCash()) {
            relativeLayout.setVisibility(View.VISIBLE);
            // Clearing the container first means it holds at most one AdView, so a new banner
            // replaces the previous one.
            relativeLayout.removeAllViews();
            AdView adViewTop = new AdView(GameConfig.getActivity());
            adViewTop.setAdSize(AdSize.BANNER);
            adViewTop.setAdUnitId(id);
            adViewTop.loadAd(new AdRequest.Builder().build());
            // The banner is as wide as the screen in pixels, and its height wraps the ad.
            int width = GameConfig.getActivity().getResources().getDisplayMetrics().widthPixels;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);

            adViewTop.setLayoutParams(params);
            adViewTop.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The banner sits in the visible container, so it shows once loaded.
                    adBannerCallBack.onShow();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Code to be executed when an ad request fails.
                    Utils.log("加载banner失败");
                    adBannerCallBack.onAdError(adError.toString());
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.

                    adBannerCallBack.onClose();
                }
            });
            relativeLayout.addView(adViewTop);
        } else {
            adBannerCallBack.onAdError("中介组还未初始完成");
        }

    }

    /**
     * 关闭横幅广告
     */
    public static void shutDownBanner() {
        // Posted like the other calls, so the hide runs after any show already queued.
        handler.sendEmptyMessage(SHUTDOWNBANNER);
    }

    private static void shutDownBannerAD() {
        // Does nothing if no banner was ever shown. Otherwise it empties and hides the container,
        // which showAdmobBanner makes visible again.
        if (relativeLayout != null) {
            relativeLayout.removeAllViews();
            relativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 查询是否缓存插页广告
     *
     * @param adid
     * @return
     */
    public static boolean queryCashInterstitialAd(String adid) {
        // True only when the id has at least one loaded interstitial waiting; requests still
        // loading do not count.
        return !(interstitialAdMap == null || interstitialAdMap.get(adid) == null || interstitialAdMap.get(adid).size() == 0);
    }

}
